/*
 * Lets the user edit the periods of three K-line moving averages, and for VIP users a shift for
 * each, then saves them and recalculates the chart. onCreate fills three labels and seek bars from
 * the stored settings. It wires the plus/minus buttons, long presses and dragging so that each bar
 * and its label stay in step. Long presses run a Timer thread that posts stepped values to
 * mHandler, which updates the bar and label on the UI thread. pressSave validates the label and
 * shift text, writes the values into the shared settings object, persists them, and recomputes the
 * K-line and volume averages before closing.
 */
package com.view.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.data.quote.JInfoRMS;
import com.data.quote.calc.JQuoteKLineCalc;
import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * K线设置，三组均线图
 */
public class JQuoteKLineAverage extends ActivityInterface {

	/**
	 * Created for each long press and cancelled from its own task once the button is no longer
	 * pressed; all six long-press listeners assign this one field.
	 */
	private Timer mTimer;
	/**
	 * Built in handleMessage(); timer tasks send it what = group 1 to 3 and arg1 = the new period,
	 * so the widgets are only touched on the thread that created it.
	 */
	private Handler mHandler;
	/**
	 * Public static reference to the most recently created instance, set in onCreate.
	 */
	public static JQuoteKLineAverage m_JQuoteKLineAverage = null;
	/**
	 * The labels hold the period text that pressSave parses, so they, not the seek bars, are the
	 * source of the saved periods.
	 */
	private TextView tvage1 = null;
	private TextView tvage2 = null;
	private TextView tvage3 = null;
	/**
	 * Shift editors, shown and read only when JCommFactory.B_VIP is true.
	 */
	private EditText edmove1 = null;
	private EditText edmove2 = null;
	private EditText edmove3 = null;
	private SeekBar skbar1 = null;
	private SeekBar skbar2 = null;
	private SeekBar skbar3 = null;
	private Button btnnext1 = null;
	private Button btnback1 = null;
	private Button btnnext2 = null;
	private Button btnback2 = null;
	private Button btnnext3 = null;
	private Button btnback3 = null;

	/** 长按开始时等待的时间 **/
	private final long REACTION_TIME = 50;
	/** 长按后触发的时间 **/
	private final long DURATION = 100;
	/**
	 * Direction codes passed to both listener types; any other value leaves the progress
	 * unchanged.
	 */
	private int INCREASE = 0, REDUCE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quoteklineageerage);
		this.setTitle("k线参数设置");
		m_JQuoteKLineAverage = this;
		// 当前画面状态：K线均线设置
		JCommFactory.iCANVASSTATE = 7;
		tvage1 = (TextView) findViewById(R.id.txtage1);
		tvage2 = (TextView) findViewById(R.id.txtage2);
		tvage3 = (TextView) findViewById(R.id.txtage3);
		edmove1 = (EditText) findViewById(R.id.txtmove1);
		edmove2 = (EditText) findViewById(R.id.txtmove2);
		edmove3 = (EditText) findViewById(R.id.txtmove3);
		skbar1 = (SeekBar) findViewById(R.id.kseekbar1);
		skbar2 = (SeekBar) findViewById(R.id.kseekbar2);
		skbar3 = (SeekBar) findViewById(R.id.kseekbar3);
		btnnext1 = (Button) findViewById(R.id.klnextbtn1);
		btnnext2 = (Button) findViewById(R.id.klnextbtn2);
		btnnext3 = (Button) findViewById(R.id.klnextbtn3);
		btnback1 = (Button) findViewById(R.id.klbackbtn1);
		btnback2 = (Button) findViewById(R.id.klbackbtn2);
		btnback3 = (Button) findViewById(R.id.klbackbtn3);

		// Labels are filled from the stored integers first, so the parseInt calls below read text
		// produced by String.valueOf.
		tvage1.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsKline1));
		tvage2.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsKline2));
		tvage3.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsKline3));
		// Non-VIP users never see the shift fields, and pressSave then saves every shift as 0.
		if (JCommFactory.B_VIP) {
			edmove1.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove1));
			edmove2.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove2));
			edmove3.setText(String.valueOf(JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove3));
		} else {
			TextView txtmove1 = (TextView) findViewById(R.id.lblmove1);
			TextView txtmove2 = (TextView) findViewById(R.id.lblmove2);
			TextView txtmove3 = (TextView) findViewById(R.id.lblmove3);
			txtmove1.setVisibility(View.GONE);
			txtmove2.setVisibility(View.GONE);
			txtmove3.setVisibility(View.GONE);
			edmove1.setVisibility(View.GONE);
			edmove2.setVisibility(View.GONE);
			edmove3.setVisibility(View.GONE);
		}
		// Seek bars start at the stored periods; for example, a stored 5 puts bar 1 at 5.
		skbar1.setProgress(Integer.parseInt(tvage1.getText().toString()));
		skbar2.setProgress(Integer.parseInt(tvage2.getText().toString()));
		skbar3.setProgress(Integer.parseInt(tvage3.getText().toString()));
		// The handler has to exist before any long-press timer can post to it.
		handleMessage();
		skbar1.setOnSeekBarChangeListener(new skbarChangeListener(tvage1));
		skbar2.setOnSeekBarChangeListener(new skbarChangeListener(tvage2));
		skbar3.setOnSeekBarChangeListener(new skbarChangeListener(tvage3));

		// 事件监听
		btnnext1.setOnClickListener(new doListener(skbar1, tvage1, INCREASE));
		btnnext2.setOnClickListener(new doListener(skbar2, tvage2, INCREASE));
		btnnext3.setOnClickListener(new doListener(skbar3, tvage3, INCREASE));

		btnback1.setOnClickListener(new doListener(skbar1, tvage1, REDUCE));
		btnback2.setOnClickListener(new doListener(skbar2, tvage2, REDUCE));
		btnback3.setOnClickListener(new doListener(skbar3, tvage3, REDUCE));

		// The third argument is the group number that the handler's switch uses to pick which
		// label and bar to update.
		btnnext1.setOnLongClickListener(new doLongClickListener(skbar1, INCREASE, 1));
		btnnext2.setOnLongClickListener(new doLongClickListener(skbar2, INCREASE, 2));
		btnnext3.setOnLongClickListener(new doLongClickListener(skbar3, INCREASE, 3));

		btnback1.setOnLongClickListener(new doLongClickListener(skbar1, REDUCE, 1));
		btnback2.setOnLongClickListener(new doLongClickListener(skbar2, REDUCE, 2));
		btnback3.setOnLongClickListener(new doLongClickListener(skbar3, REDUCE, 3));

		Button btnSave = (Button) findViewById(R.id.btnklinesave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressSave();
			}
		});

		Button btnBack = (Button) findViewById(R.id.btnklineback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加通知
		SuspendService.m_SuspendService.showNotification(JQuoteKLineAverage.class);
	}

	/************************************************************************
	 * 功 能:设置消息接收
	 ************************************************************************/
	private void handleMessage() {
		// This anonymous Handler binds to the looper of the thread running onCreate, which is the
		// UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					tvage1.setText("" + msg.arg1);
					skbar1.setProgress(msg.arg1);
					break;
				case 2:
					tvage2.setText("" + msg.arg1);
					skbar2.setProgress(msg.arg1);
					break;
				case 3:
					tvage3.setText("" + msg.arg1);
					skbar3.setProgress(msg.arg1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onRestart() {
		// Shows the notification again each time the screen returns from being stopped.
		super.onRestart();
		// 添加通知
		SuspendService.m_SuspendService.showNotification(JQuoteKLineAverage.class);
	}

	/************************************************************************
	 * 功 能: 保存按钮触发，校验并保存均线及平移参数。
	 ************************************************************************/
	private void pressSave() {
		// Shifts default to 0 and stay 0 unless the VIP branch parses them.
		int iMove1 = 0;
		int iMove2 = 0;
		int iMove3 = 0;
		String str_avg1 = tvage1.getText().toString();
		String str_avg2 = tvage2.getText().toString();
		String str_avg3 = tvage3.getText().toString();
		// All three labels must be non-empty strings of digits before any of them is parsed.
		if (boolIsNotNum(str_avg1) == true && boolIsNotNum(str_avg2) == true
				&& boolIsNotNum(str_avg3) == true) {
			int iAvg1 = Integer.parseInt(tvage1.getText().toString());
			int iAvg2 = Integer.parseInt(tvage2.getText().toString());
			int iAvg3 = Integer.parseInt(tvage3.getText().toString());
			// Periods must be 1 to 100; for example, 0 or 101 in any group posts this message and
			// nothing is saved.
			if (iAvg1 > 0 && iAvg1 <= 100 && iAvg2 > 0 && iAvg2 <= 100 && iAvg3 > 0 && iAvg3 <= 100) {
				if (JCommFactory.B_VIP) {
					String str_mov1 = edmove1.getText().toString();
					String str_mov2 = edmove2.getText().toString();
					String str_mov3 = edmove3.getText().toString();
					if (boolIsNotNum(str_mov1) == true && boolIsNotNum(str_mov2) == true
							&& boolIsNotNum(str_mov3) == true) {
						iMove1 = Integer.parseInt(edmove1.getText().toString());
						iMove2 = Integer.parseInt(edmove2.getText().toString());
						iMove3 = Integer.parseInt(edmove3.getText().toString());
						// Each shift must be 0 to 30; the empty branch simply falls through to
						// saving.
						if ((iMove1 >= 0 && iMove1 <= 30) && (iMove2 >= 0 && iMove2 <= 30)
								&& (iMove3 >= 0 && iMove3 <= 30)) {

						} else {
							JMessageControl.postMessage("平移参数只能在0到30之间（包括30）。");
							return;
						}
					} else {
						JMessageControl.postMessage("平移参数不合法，请重新输入！");
						return;
					}
				}
				// Values go into the shared settings object, which writeBytes then persists; a
				// non-VIP save stores 0 for every shift.
				JCommFactory.jirRmsForm.rmsKlineAge.rmsKline1 = iAvg1;
				JCommFactory.jirRmsForm.rmsKlineAge.rmsKline2 = iAvg2;
				JCommFactory.jirRmsForm.rmsKlineAge.rmsKline3 = iAvg3;
				JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove1 = iMove1;
				JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove2 = iMove2;
				JCommFactory.jirRmsForm.rmsKlineAge.rmsklinRemove3 = iMove3;
				JCommFactory.jirRmsForm.rmsKlineAge.writeBytes();
				JMessageControl.postMessage("保存参数成功！");
				// Averages are recalculated on the K-line data currently loaded in the main market
				// view, so the chart uses the new periods right away.
				JQuoteKLineCalc jkc = new JQuoteKLineCalc(
						JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdkQuoteDataKLine
								.getKLineData());
				jkc.calculateKLineAveValue(0, JInfoRMS.AN_CURVE_PARAS);
				jkc.calculateVolumeAveValue(0, JInfoRMS.AN_CURVE_PARAS);
				// Axis ranges for the visible screen are recomputed only after the new averages
				// exist.
				JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdkQuoteDataKLine
						.recalcuAixsCurScreen();
				// The screen closes only after a successful save; every error path leaves it open.
				finish();
			} else {
				JMessageControl.postMessage("均线参数只能在1到100之间（包括100）。");
			}
		} else {
			JMessageControl.postMessage("均线参数不合法，请重新输入！");
		}
	}

	/** 字符串非空且全为数字时返回true */
	private boolean boolIsNotNum(String strNum) {
		// Returns true only for a non-empty string of ASCII digits: "" gives false from pLen > 0,
		// "12" gives true, and "-3" or " 5" stop at the first non-digit with false.
		int pLen = strNum.length();
		char ap;
		boolean is_not_num = pLen > 0;
		for (int i = 0; i < pLen; i++) {
			ap = strNum.charAt(i);
			if (ap >= '0' && ap <= '9') {

			} else {
				is_not_num = false;
				break;
			}
		}
		return is_not_num;
	}

	@Override
	public void processMessage(int iType) {
		// Type 80 shows the exit dialog; all other types are ignored.
		switch (iType) {
		case 80:
			JMessage.showDialogExit(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * Title: doListener
	 * </p>
	 * <p>
	 * Description: 点击增减监听
	 * </p>
	 */
	class doListener implements View.OnClickListener {

		private SeekBar skBar;
		private TextView tView;
		private int iact;

		public doListener(SeekBar skBar, TextView tView, int iact) {
			this.skBar = skBar;
			this.tView = tView;
			this.iact = iact;
		}

		@Override
		public void onClick(View v) {
			// Steps from the bar's current progress, not the label, and clamps to 1..100: minus at
			// 1 leaves 1, plus at 100 leaves 100.
			int iTmp = skBar.getProgress();
			if (iact == INCREASE) {
				iTmp++;
				if (iTmp > 100) {
					iTmp = 100;
				}
			} else if (iact == REDUCE) {
				iTmp--;
				if (iTmp < 1) {
					iTmp = 1;
				}
			}
			// Bar and label are set together; when the value actually changes, setProgress also
			// calls skbarChangeListener.onProgressChanged.
			skBar.setProgress(iTmp);
			tView.setText("" + iTmp);

		}
	}

	class doLongClickListener implements View.OnLongClickListener {

		private SeekBar skBar;
		/**
		 * iTemp is the running value for one long press, seeded from the bar when the press
		 * starts; iGroupNum becomes the message's what.
		 */
		private int iTemp, iAction, iGroupNum;

		doLongClickListener(SeekBar skBar, int iAction, int iGroupNum) {
			this.skBar = skBar;
			this.iAction = iAction;
			this.iGroupNum = iGroupNum;
		}

		@Override
		public boolean onLongClick(final View v) {
			// The first tick runs after REACTION_TIME (50 ms), then one runs every DURATION (100
			// ms); holding plus from 98 posts 99, 100, 100, and so on.
			iTemp = skBar.getProgress();
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, so it only computes and posts, and the handler
					// does the widget updates. A release is noticed on the next tick, which
					// cancels and clears the timer.
					if (v.isPressed()) {
						if (iAction == INCREASE) {
							iTemp++;
							iTemp = iTemp <= 100 ? iTemp : 100;
						} else if (iAction == REDUCE) {
							iTemp--;
							iTemp = iTemp < 1 ? 1 : iTemp;
						}
						Message message = new Message();
						message.what = iGroupNum;
						message.arg1 = iTemp;
						mHandler.sendMessage(message);
					} else {
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
					}
				}
			}, REACTION_TIME, DURATION);
			return false;
		}
	}

	/**
	 * 
	 * <p>
	 * Title: skbarChangeListener
	 * </p>
	 * <p>
	 * Description: 拖动时监听
	 * </p>
	 */
	class skbarChangeListener implements SeekBar.OnSeekBarChangeListener {
		private TextView textView;

		public skbarChangeListener(TextView textView) {
			this.textView = textView;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A bar at 0 is shown as 1, so pressSave, which reads the label, saves 1 even though
			// the bar stays at 0.
			if (progress == 0) {
				progress = 1;
			}
			textView.setText(progress + "");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The label is synced to the bar's progress when dragging starts.
			textView.setText(seekBar.getProgress() + "");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
