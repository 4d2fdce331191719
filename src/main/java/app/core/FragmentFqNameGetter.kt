/*
 * Lambda that reads a fragment's fqName, used when listing subpackages.
 */
package app.core

val FragmentFqNameGetter = { fragment: PackageFragment -> fragment.fqName }
