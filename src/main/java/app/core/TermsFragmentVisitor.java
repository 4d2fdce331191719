package app.core;

import com.daldano.presentation.terms.TermsFragment;

/**
 * A single method, so a lambda can implement it.
 */
public interface TermsFragmentVisitor {
    /**
     * Visits a fragment.
     *
     * @param termsFragment the fragment to visit
     */
    void visit(TermsFragment termsFragment);
}
