package libs.mjn.prettydialog;

/**
 * Stand-in for the PrettyDialog library (not served by a registry): called when a button is tapped.
 */
public interface PrettyDialogCallback {
    void onClick();
}
