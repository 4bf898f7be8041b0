/*
 * Title bar fragment: the left button finishes the hosting activity, the right button opens
 * PlayerListActivity, and setTittle replaces the centre text.
 */
package com.example.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.music.R;
import com.example.music.activity.PlayerListActivity;

/**
 *
 * 抬头视图
 */
public class TittleFragment extends Fragment {
    private TextView mTitlename;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_titlebar,null);
        final Button btn_back= (Button) view.findViewById(R.id.btn_back_title);
        final ImageButton btn_right= (ImageButton) view.findViewById(R.id.btn_right_tittle);
        mTitlename= (TextView) view.findViewById(R.id.tv_titlename);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity closes the whole screen that hosts this bar, not just the
                // fragment.
                getActivity().finish();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PlayerListActivity.class));
            }
        });
        return view;
    }

    /**
     * Writes through the view found in onCreateView, so it must only be called after that view
     * exists; before then mTitlename is null and the call throws NullPointerException.
     */
    public void setTittle(String musicname)
    {
            mTitlename.setText(musicname);
    }
}
