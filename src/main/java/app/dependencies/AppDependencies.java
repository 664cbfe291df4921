/*
 * Bundles the service API passed in with a logger taken from the factory under the "common" name,
 * exposing both as final fields.
 */
package app.dependencies;

import logging.Logger;
import logging.LoggerFactory;

import service.ServiceApi;

public final class AppDependencies {
    public final ServiceApi service;
    public final Logger logger;
    public AppDependencies(ServiceApi serviceApi) {
        this.logger = LoggerFactory.getLogger("common");
        this.service = serviceApi;
    }
}
