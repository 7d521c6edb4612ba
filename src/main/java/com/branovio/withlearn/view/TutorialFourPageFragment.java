/*
 * Last tutorial page whose start button records that the tutorial has been seen, then asks for
 * storage, camera and audio permissions if any is missing. When all three are already granted, the
 * host activity finishes at once. Otherwise it finishes when the permission result reaches
 * onRequestPermissionsResult. Requests go through the fragment, so results come back to this
 * fragment.
 */
package com.branovio.withlearn.view;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseFragment;

public class TutorialFourPageFragment extends BaseFragment {

    /**
     * Request codes matched in onRequestPermissionsResult; requests made in this class use
     * allPermissionsCode only.
     */
    public final int allPermissionsCode = 6;
    public final int storagePermissionCode = 7;
    public final int cameraPermissionCode = 8;


    /**
     * Reference to this fragment for use inside the anonymous click listener.
     */
    Fragment fragment = this;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_tutorial_fourpage, container, false);
        Button startBtn = root.findViewById(R.id.startBtn);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "isFirst" flag is written with commit, which writes synchronously, before
                // any permission request, so it is stored as false even if permissions are later
                // refused.
                SharedPreferences prefs = fragment.getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();

                // 권한 설정
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {

                    // Reached when any of the three permissions is missing; both branches send the
                    // same request for all three under allPermissionsCode.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.CAMERA)|| ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), Manifest.permission.RECORD_AUDIO)) { //전에 이미 물어본 적이 있지만 거부한 경우

                        //방금 사용자가 한번 거부했더라도 한번만 거부한 경우는 하기 메소드로 다시 물어볼 수 있습니다.
                        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, allPermissionsCode);

                    }else {// 물어본 적이 한번도 없는 경우
                        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, allPermissionsCode);
                    }
                } else {
                    // Runs only when no request was made; otherwise the activity finishes once the result arrives.
                    fragment.getActivity().finish();
                }

            }
        });

        return root;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each case reads only grantResults[0]; in the combined request that slot belongs to
        // READ_EXTERNAL_STORAGE.
        switch (requestCode) {
            case allPermissionsCode:
                // An empty result array counts as refused. Example: storage granted but camera
                // denied gives no toast, and the activity still finishes, as it does for every
                // result under this code.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(fragment.getActivity(), "원활한 앱 실행을 위해서는 권한을 설정해야 합니다", Toast.LENGTH_LONG).show();
                }
                fragment.getActivity().finish();
                break;
            // The storage and camera cases only show a toast and leave the activity open.
            case storagePermissionCode:
                //A권한이 승인 되었는지 확인
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(fragment.getActivity(), "저장공간 권한을 설정 하였습니다.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(fragment.getActivity(), "원활한 앱 실행을 위해서는 저장공간 권한을 설정해야 합니다", Toast.LENGTH_LONG).show();
                }
                break;
            case cameraPermissionCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(fragment.getActivity(), "카메라 권한을 설정 하였습니다.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(fragment.getActivity(), "원활한 앱 실행을 위해서는 카메라 권한을 설정해야 합니다", Toast.LENGTH_LONG).show();
                }

        }
    }


}
