/*
 * Holds a helper that fetches an instance of a type from the injector.
 */
package nz.co.garlerex.android.movie.abc.dependencyinjection

private inline fun <reified T> inject() = Injection.getInjector().getInstance(T::class.java)
