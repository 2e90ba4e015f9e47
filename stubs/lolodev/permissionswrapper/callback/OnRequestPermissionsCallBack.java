// Small replacement for the lolodev permissions wrapper (not served here, see README).
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
