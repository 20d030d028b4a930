/*
 * Starts and stops the plugin under OSGi: start initializes IxnoViaMgmt and publishes its
 * singleton as the PluginMgmt service, and stop finalizes it and withdraws that registration.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
*
* This class is plugin bundle activator.
* 
*/
public class Activator implements BundleActivator {

	private ServiceRegistration reg; 
    public void start(BundleContext context) throws Exception {
    	IxnoViaMgmt.init();
        reg = context.registerService(PluginMgmt.class.getName(), IxnoViaMgmt.getInstance(), null);        
    }

    public void stop(BundleContext context) throws Exception {
    	IxnoViaMgmt.fina();
    	// Relies on the registration kept by start.
    	reg.unregister();
    }
}
