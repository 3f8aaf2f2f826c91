package id.techarea.e_ukmppd.Model;

/**
 * Response of disable-social. status 1 means payments are shown.
 */
public class StatusSystem {
    int status;

    public int getStatus() {
        return status;
    }
}
