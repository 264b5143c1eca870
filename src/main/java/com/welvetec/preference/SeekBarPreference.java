/*
 * Lets the user pick a float in a dialog by mapping it onto whole seek bar steps, where progress p
 * stands for p * m_step + m_minValue. Range, step and default come from the five-argument
 * constructor or from XML attributes, with the field initialisers as fallbacks. onCreateDialogView
 * positions the bar from the persisted float and labels every move, and onDialogClosed stores the
 * chosen value only on a positive result.
 */
package com.welvetec.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvetec.rockingshortcuts.R;

import java.text.MessageFormat;

/**
 * A dialog preference allowing to choose a real value.
 */
public class SeekBarPreference extends DialogPreference {

	//
	// Private.
	//

	private SeekBar m_seekBar;
	private TextView m_textView;
	private float m_defaultValue = 0 ;
	/**
	 * Every conversion between value and progress divides by this step, so it must not be zero.
	 */
	private float m_step = 1 ;
	private float m_minValue = 0 ;
	private float m_maxValue = 10 ;
	
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res/com.welvetec.preference";
	
	//
	// Constructor.
	//

	public SeekBarPreference(Context context, float defaultValue, float step, float minValue, float maxValue) {

		super(context, null) ;
		
		m_step = step ;
		m_defaultValue = defaultValue ;
		m_minValue = minValue ;
		m_maxValue = maxValue ;
	}
	
	public SeekBarPreference(Context context, AttributeSet attrs) {

		super(context, attrs);
		initAttributes(attrs);
	}
	public SeekBarPreference(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
		initAttributes(attrs);
	}
	
	//
	// Private.
	//

	/**
	 * Get the object attributes.
	 * @param attrs the attributes declared in XML
	 */
	private void initAttributes(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.com_welvetec_preference_SeekBarPreference);

        // Each read passes the current field as its default, so attributes left out of the XML
        // keep the initialiser values.
        m_minValue = a.getFloat(R.styleable.com_welvetec_preference_SeekBarPreference_minValue, m_minValue);
        m_maxValue = a.getFloat(R.styleable.com_welvetec_preference_SeekBarPreference_maxValue, m_maxValue);
        m_step = a.getFloat(R.styleable.com_welvetec_preference_SeekBarPreference_step, m_step);
        m_defaultValue = a.getFloat(R.styleable.com_welvetec_preference_SeekBarPreference_android_defaultValue, m_defaultValue);

        a.recycle();
    }
	
	//
	// Overrides.
	//
	
	@Override
	protected View onCreateDialogView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
		View view = inflater.inflate(R.layout.seek_bar_preference_dialog, null);

		m_textView = (TextView) view.findViewById(R.id.seekBarPreference_text);
		m_seekBar = (SeekBar) view.findViewById(R.id.seekBarPreference_seekBar);
		// The listener is attached before setProgress, so the initial progress already writes the
		// label.
		m_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// With a minimum of -5 and a step of 0.5, progress 13 gives 13 * 0.5 - 5 = 1.5,
				// shown as +1.5. The pattern keeps at most two decimals.
				float value = progress * m_step + m_minValue ;
				String text = MessageFormat.format("{0,number,#.##}",value) ;
				if ((m_minValue < 0) && (value > 0))
					text = "+" + text ;
				m_textView.setText(text);
				
			}
		});
		
		// A range of -5 to 5 with step 0.5 gives a max of 20. The int cast truncates, so a range
		// that is not a whole number of steps drops its last partial step.
		m_seekBar.setMax((int) ((m_maxValue - m_minValue) / m_step)); // Depends upon the step
		// A persisted 1.5 gives (1.5 + 5) / 0.5 = 13. When nothing has been stored, the default
		// value is used instead.
		m_seekBar.setProgress((int) ((getPersistedFloat(m_defaultValue) - m_minValue) / m_step)); // Depends also upon the step
		// At the minimum the progress stays 0 and no change is reported, so the label is set here.
		if (m_seekBar.getProgress() == 0)
			m_textView.setText(MessageFormat.format("{0,number,#.##}", m_minValue));
		
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		
        super.onDialogClosed(positiveResult);
        
        if (positiveResult && shouldPersist()) {
        	
            // This uses the same formula as the label, so the stored value matches what was shown.
            persistFloat(m_seekBar.getProgress() * m_step + m_minValue);
        }
	}
}
