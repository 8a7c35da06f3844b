/*
 * Browses log files in two folders. The top list shows categories from WriteIO.getArrayList.
 * Tapping row 0 or 1 opens the error or trade file names in listView2 with checkboxes, tapping a
 * file shows its text, and Delete removes the ticked files. The static temp holds the depth (0 top
 * list, 1 file list, 2 file text), and Back steps it down one level at a time. location and
 * error_trade record the open folder for deleting and reading, and signposition holds one tick
 * flag per row.
 */
package com.view.system;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.comm.WriteIO;
import com.view.android.bohai.R;

import java.io.File;
import java.util.ArrayList;

public class CheckActivity extends Activity {

    ArrayAdapter<String> adapter;
    public MyListAdapter listAdapter;
    ListView listView;
    ListView listView2;
    File readFile;
    TextView textView;
    ScrollView scrollView;
    Button exitButton;
    Button deleteButton;
    Button backButton;
    Button deleteAll;
    /**
     * Static and not reset in onCreate, so these values persist across instances while the process
     * lives.
     */
    static int temp = 0;
    static int error_trade = 0;
    static int location = 0;
    /**
     * One flag per row of the file list; MyListAdapter's constructor adds a false entry per file
     * and the row checkboxes update them.
     */
    ArrayList<Boolean> signposition = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setup_check);

        listView = (ListView) findViewById(R.id.listview);
        listView2 = (ListView) findViewById(R.id.listview2);

        textView = (TextView) findViewById(R.id.textview);
        backButton = (Button) findViewById(R.id.buttonback);
        exitButton = (Button) findViewById(R.id.buttonexit);
        deleteButton = (Button) findViewById(R.id.buttondelete);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in sequence, not as else-if. From depth 1 the first block drops
                // temp to 0, so the third block also runs and hides Delete and Back. From depth 2
                // the second block drops temp to 1 and the third is skipped, leaving the file list
                // shown.
                if (temp == 1) {
                    textView.setText("");
                    scrollView.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    temp--;
                }
                if (temp == 2) {
                    textView.setText("");
                    scrollView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    temp--;
                }
                if (temp == 0) {
                    textView.setText("");
                    scrollView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                }

            }
        });
        // Top-level categories come from WriteIO.getArrayList; initErrorFiles and initTradeFiles
        // run before any file list can be opened.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, WriteIO.getArrayList());
        WriteIO.initErrorFiles();
        WriteIO.initTradeFiles();
        listView.setAdapter(adapter);
        // A cache color hint of 0 is transparent, so the background shows through while scrolling.
        listView.setCacheColorHint(0);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Depth 2 lets Back return to the file list.
                temp = 2;
                scrollView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);

                // The tapped position indexes WriteIO's temp list, which holds the open folder's
                // names; error_trade picks the folder the name is resolved against.
                String nameString = (String) WriteIO.getTempList().get(position);
                if (error_trade == 1) {
                    readFile = new File("/sdcard/zscf/error/" + nameString);
                }
                if (error_trade == 2) {
                    readFile = new File("/sdcard/zscf/trade/" + nameString);
                }
                // WriteIO.read supplies the text shown in the scrollable view.
                textView.setText(WriteIO.read(readFile));
                textView.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String root = null;
                // location chooses the folder whose ticked files are removed; it is set together
                // with error_trade when a folder is opened.
                if (location == 1) {
                    root = "/sdcard/zscf/error";
                }
                if (location == 2) {
                    root = "/sdcard/zscf/trade";
                }
                WriteIO.delete(signposition, root);
                // A new adapter re-reads WriteIO.getTempList() and adds fresh false flags to
                // signposition.
                listView2.setAdapter(new MyListAdapter());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 opens the error folder and row 1 the trade folder, each only when it holds
                // files; otherwise the tap changes nothing.
                if (position == 0 && WriteIO.getArrayList2().size() > 0) {
                    location = 1;
                    deleteButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    WriteIO.setTempList(WriteIO.getArrayList2());
                    // Flags are cleared before the new adapter adds one false flag per file, so
                    // flag index matches row position.
                    signposition.removeAll(signposition);
                    listAdapter = new MyListAdapter();
                    listView2.setAdapter(listAdapter);
                    listView2.setCacheColorHint(0);
                    temp = 1;
                    error_trade = 1;
                }
                if (position == 1 && WriteIO.getArrayList3().size() > 0) {
                    location = 2;
                    deleteButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    WriteIO.setTempList(WriteIO.getArrayList3());
                    signposition.removeAll(signposition);
                    listAdapter = new MyListAdapter();
                    listView2.setAdapter(listAdapter);
                    temp = 1;
                    error_trade = 2;
                }

            }
        });
    }

    /**
     * Renders the current temp list with one checkbox per row, whose state is kept in
     * signposition.
     */
    public class MyListAdapter extends BaseAdapter {
        public MyListAdapter() {
            super();
            for (int i = 0; i < WriteIO.getTempList().size(); i++) {
                signposition.add(i, false);
            }
        }

        @Override
        public int getCount() {
            return WriteIO.getTempList().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            final int posi = position;

            // A row is inflated on every call instead of reusing arg1, so each row gets its own
            // listener and no leftover state.
            arg1 = getLayoutInflater().inflate(R.layout.listitem, null);
            TextView name = (TextView) arg1.findViewById(R.id.wishname);
            CheckBox ck = (CheckBox) arg1.findViewById(R.id.checkBox1);
            // The stored tick is applied before the listener is attached, so restoring it does not
            // call the listener.
            if (signposition.get(posi) == true) {
                ck.setChecked(true);
            }
            if (WriteIO.getTempList() != null) {
                name.setText((CharSequence) WriteIO.getTempList().get(position));
                ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The tick is written back by position so it survives scrolling and is
                        // what Delete reads.
                        if (isChecked) {
                            signposition.set(posi, true);
                            Log.e("getview", String.valueOf(posi));
                        } else {
                            signposition.set(posi, false);
                        }
                    }
                });
            }
            return arg1;
        }

    }
}
