/*
 * Bundle activator for the plug-in. On start it keeps the bundle context and its own instance in
 * static fields so other code can reach them through static getters, and stop clears the context
 * again. It also builds, on first request, one composed EMF adapter factory that chains the item
 * providers for the structure, rules and documentation models with resource and reflective
 * providers. log forwards statuses through the shared instance's plug-in log.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.n4ds.documentation.provider.N4DSDocumentationItemProviderAdapterFactoryDev;
import fr.brisalor.n4ds.rules.provider.RulesItemProviderAdapterFactoryDev;
import fr.brisalor.n4ds.structure.provider.StructureItemProviderAdapterFactoryDev;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin implements BundleActivator {
    private static BundleContext context;

    private static AdapterFactory adapterFactory;

    /**
     * Used as the plug-in id of the statuses this plug-in logs, for example in AutoCtrlValidator.
     */
    public static final String PLUGIN_ID = "fr.brisalor.autocontrole";
    
    private static Activator instance;


    static BundleContext getContext() {
        return context;
    }

    /**
     * Returns the shared instance.
     */
    public static Activator getInstance(){
        return instance;
    }

    public void start(BundleContext bundleContext) throws Exception {
        // Kept statically so getContext() works between start and stop; stop() sets it back to
        // null. The shared instance is what log() writes through.
        super.start(bundleContext);
        Activator.context = bundleContext;
        Activator.instance = this;
    }

    public void stop(BundleContext bundleContext) throws Exception {
        Activator.context = null;
    }

    public static AdapterFactory getAdapterFactory() {
    	// Built on the first call and reused afterwards. ComposedAdapterFactory asks its factories
    	// in the order they were added, so the three model-specific providers are consulted before
    	// the resource and reflective ones. The descriptor registry passed to the constructor lets
    	// it also use factories registered by other plug-ins.
    	if(adapterFactory == null) {
			/* Initialize item providers of the EMF models */
			adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
			((ComposedAdapterFactory)adapterFactory).addAdapterFactory(new StructureItemProviderAdapterFactoryDev());
			((ComposedAdapterFactory)adapterFactory).addAdapterFactory(new RulesItemProviderAdapterFactoryDev());
			((ComposedAdapterFactory)adapterFactory).addAdapterFactory(new N4DSDocumentationItemProviderAdapterFactoryDev());
			((ComposedAdapterFactory)adapterFactory).addAdapterFactory(new ResourceItemProviderAdapterFactory());
			((ComposedAdapterFactory)adapterFactory).addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
    	}
    	
		return adapterFactory;
	}
    
    /**
     * Log status to the plugin's log
     * @param status to log
     */
    public static void log(IStatus status) {
        // Nothing reaches the plug-in log before start() has run, because instance is still null
        // until then.
        if ( getInstance() != null && getInstance().getLog() != null && status != null ) {
            getInstance().getLog().log(status);
        } else if (getInstance() != null && getInstance().getLog() != null ) {
            System.err.println(status.getMessage());
            status.getException().printStackTrace();
        }
        

    }
    
    
}
