// Stand-in for Firebase Messaging (a service SDK, not served): only the internals ChatMessageHandler
// reads when a topics sync task comes, the auto-init setting g and the Firebase app a.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    public final AutoInit g = new AutoInit();
    public final App a = new App();

    public static class AutoInit {
        // auto-init as the app set it, null when unset
        public Boolean c;

        // reads the setting
        public void a() {
        }
    }

    public static class App {
        // data collection on by default
        public boolean j() {
            return false;
        }
    }
}
