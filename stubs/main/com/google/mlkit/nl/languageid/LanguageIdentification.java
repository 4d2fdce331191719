// Stand-in for ML Kit's com.google.mlkit.nl.languageid.LanguageIdentification (not served by Maven
// Central): hands out the language identifier.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private static final LanguageIdentifier CLIENT = new LanguageIdentifier();

    private LanguageIdentification() {}

    public static LanguageIdentifier getClient() { return CLIENT; }
}
