// Small replacement for the lolodev permissions wrapper (not served here, see README): it checks
// the permissions, asks the user for the missing ones through a headless fragment, and calls
// onGrant, or onDenied with the first refused permission. With go-settings on, a permission
// refused for good also opens the app's settings screen.
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {
    private final Builder builder;

    private PermissionWrapper(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : builder.permissions) {
            if (ContextCompat.checkSelfPermission(builder.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            builder.callBack.onGrant();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.wrapper = this;
        fragment.missing = missing.toArray(new String[0]);
        ((FragmentActivity) builder.activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitNow();
    }

    void onResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (builder.goSettings && !ActivityCompat.shouldShowRequestPermissionRationale(builder.activity, permissions[i])) {
                    builder.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", builder.activity.getPackageName(), null)));
                }
                builder.callBack.onDenied(permissions[i]);
                return;
            }
        }
        builder.callBack.onGrant();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        PermissionWrapper wrapper;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (wrapper == null) {
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(missing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (requestCode == REQUEST_CODE && wrapper != null) {
                wrapper.onResult(permissions, grantResults);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private boolean goSettings;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
