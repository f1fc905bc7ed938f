// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot): its service handle and environments.
package com.mindbodyonline.pickaspot.api;

public final class PickASpotApi {
    private PickASpotApi() {
    }

    public enum Environment {
        PROD,
        STAGING
    }

    public static class Service {
        private final Environment environment;

        public Service(Environment environment) {
            this.environment = environment;
        }

        public Environment getEnvironment() {
            return environment;
        }
    }
}
