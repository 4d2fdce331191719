/*
 * A Callable whose call returns a new DeferredConfigTask named "internal.remoteConfig" that wraps
 * a ConfigFetcher for the stored client and namespace.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ConfigTask implements Callable {
    public final ConfigClient client;
    public final String namespace;

    public ConfigTask(ConfigClient configClient, String namespace) {
        this.client = configClient;
        this.namespace = namespace;
    }

    @Override
    public final Object call() {
        return new DeferredConfigTask("internal.remoteConfig", new ConfigFetcher(this.client, this.namespace));
    }
}
