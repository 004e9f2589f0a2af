// Stand-in for the UpdateAppUtils update service (not served by any registry here): the update
// settings the app fills in before asking for an update. The stand-in only reads force.
package model;

public class UpdateConfig {

    private boolean debug = true;
    private boolean force = false;
    private boolean checkWifi = false;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** A forced update cannot be dismissed by tapping outside or pressing back. */
    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getCheckWifi() {
        return checkWifi;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }
}
