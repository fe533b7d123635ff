/*
 * Plain stand-in for the maker's item providers of the documentation model, which is not
 * replaced: this factory adapts nothing.
 */
package fr.brisalor.n4ds.documentation.provider;

import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;

public class N4DSDocumentationItemProviderAdapterFactoryDev extends AdapterFactoryImpl {
}
