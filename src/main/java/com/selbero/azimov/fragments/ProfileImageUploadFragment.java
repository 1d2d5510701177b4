/*
 * A dialog of profile-photo actions: remove, camera, gallery, plus one button for each configured
 * import type. Every button ends in finishWithResult with its own result code. onViewCreated
 * decides visibility. Remove appears only when the profile has a picture or thumbnail URL. Camera
 * and gallery appear only when photo upload is enabled. Import buttons appear only for types whose
 * title setting is not blank.
 */
package com.selbero.azimov.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import lib.platform.config.AppConfig;
import lib.platform.config.AppStrings;
import com.selbero.azimov.R;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.view.AzimovButton;

/**
 * Dialog of photo actions. Each button reports its own result code to the target fragment through
 * onActivityResult, and the dialog is then dismissed.
 */
public class ProfileImageUploadFragment extends DialogFragment {

    private Button cameraButton;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProfileImageUploadFragment() {

    }


    /**
     * This sets the button visible, but onViewCreated later sets its final visibility from the
     * photo-upload flag, so that later line wins.
     */
    private void setupCameraButton() {
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(644, null);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_imageupload, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String importTypes = AppConfig.getPhotoImportTypes();
        boolean photoUploadEnabled = AppConfig.isPhotoUploadEnabled();

        UserProfile profile = AccountService.getInstance().getProfile();

        // Either URL being non-empty is enough to offer removal.
        boolean removeVisible = !TextUtils.isEmpty(profile.getPictureUrl()) ||
                !TextUtils.isEmpty(profile.getThumbnailUrl());

        LinearLayout container = view.findViewById(R.id.buttons);

        Button remove = view.findViewById(R.id.remove);
        remove.setTextColor(DrawableBuilder.getColor(getContext(), R.color.my_profile_imageupload_textColor));

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(734, null);
            }
        });

        cameraButton = view.findViewById(R.id.camera);
        cameraButton.setTextColor(DrawableBuilder.getColor(getContext(), R.color.my_profile_imageupload_textColor));
        setupCameraButton();

        Button gallery = view.findViewById(R.id.gallery);
        gallery.setTextColor(DrawableBuilder.getColor(getContext(), R.color.my_profile_imageupload_textColor));

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(24525, null);
            }
        });


        // The config value is a comma-separated list, and each entry is trimmed, so "image/png,
        // image/jpeg" gives "image/png" and "image/jpeg".
        if (!TextUtils.isEmpty(importTypes)) {
            String[] types = importTypes.split(",");


            for (final String type : types) {

                String mime = type.trim();

                Button btn = new AzimovButton(getActivity(), null, R.attr.buttonBarButtonStyle);
                btn.setTextColor(DrawableBuilder.getColor(getContext(), R.color.my_profile_imageupload_textColor));

                // The title key is built from the trimmed type, for example
                // "change_photo_import_image/png". A type whose title is blank gets no button.
                String title = Settings.getString("change_photo_import_" + mime);

                if (MainThread.isNotBlank(title)) {
                    btn.setText(title);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent result = new Intent();
                            // The chosen type goes back to the target in the result intent's type.
                            result.setType(mime);
                            finishWithResult(9453, result);
                        }
                    });
                    btn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    // Each import button is inserted at index 2, which pushes earlier ones down.
                    // With types "a,b", button a goes in at 2, then b goes in at 2 and a moves to
                    // 3, so the buttons appear in reverse order.
                    container.addView(btn, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        }

        // Visibility is set last, so it overrides the VISIBLE set earlier by setupCameraButton.
        remove.setVisibility(removeVisible ? View.VISIBLE : View.GONE);
        cameraButton.setVisibility(photoUploadEnabled ? View.VISIBLE : View.GONE);
        gallery.setVisibility(photoUploadEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(AppStrings.getChangePhotoTitle());
        return dialog;
    }

    /**
     * With no target fragment the result is dropped and only the dialog is dismissed.
     */
    private void finishWithResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            // The target gets its own request code together with this button's result code.
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
        dismiss();
    }
}
