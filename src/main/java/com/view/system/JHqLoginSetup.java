/*
 * Edits one setting, rmsMarketName.rmsIntServerSelect, through a single checkbox: a stored 0 shows
 * the box ticked and sets JCommFactory.bSelectHQServer true, and any other value clears both. The
 * Back key maps the box back (ticked to 0, clear to 1), compares the result with the stored value
 * to choose the posted message, writes the record and closes; other keys go to the base class.
 */
package com.view.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.data.quote.JInfoRMS;
import com.welmefen.JCommFactory;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.android.bohai.R;

public class JHqLoginSetup extends ActivityInterface {

    private CheckBox cbnohint;
    private JInfoRMS rms = null;
    int iHint = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hploginsetup);
        cbnohint = (CheckBox) findViewById(R.id.cbnothint);
        rms = JCommFactory.jirRmsForm;
        // The record is read first so the checkbox reflects the saved value.
        rms.rmsMarketName.read();
        if (rms.rmsMarketName.rmsIntServerSelect == 0) {
            JCommFactory.bSelectHQServer = true;
            cbnohint.setChecked(true);
        } else {
            JCommFactory.bSelectHQServer = false;
            cbnohint.setChecked(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (cbnohint.isChecked()) {
                iHint = 0;
                JCommFactory.bSelectHQServer = true;

            } else {
                iHint = 1;
                JCommFactory.bSelectHQServer = false;
            }
            // Example: stored 1 and box ticked give iHint 0, so the saved message is posted and 0
            // is written.
            if (iHint == rms.rmsMarketName.rmsIntServerSelect) {
                JMessageControl.postMessage("未更改设置");
            } else {
                JMessageControl.postMessage("已保存");
            }
            rms.rmsMarketName.rmsIntServerSelect = iHint;
            rms.rmsMarketName.writeData();

            this.finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
