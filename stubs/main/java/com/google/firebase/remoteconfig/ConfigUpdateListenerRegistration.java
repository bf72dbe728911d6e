// Stand-in for Firebase Remote Config: the config server is a Java properties file named by the
// system property remoteconfig.file (README, stubs/remoteconfig.properties).
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
