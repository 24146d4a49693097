/*
 * Dialog that shows the saved frequency and asks for an action label, then hands the label to the
 * host activity through ActionListener and closes. The host activity must implement
 * ActionListener, or the click throws ClassCastException.
 */
package com.lordavia.dogwhistle.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordavia.dogwhistle.R;
import com.lordavia.dogwhistle.utils.FrequencyFormat;
import com.lordavia.dogwhistle.utils.SharedPrefs;
import com.lordavia.dogwhistle.view.CanaroTextView;

public class AddRateDialog extends DialogFragment {
  private CanaroTextView hzText;
  private EditText actionInput;
  private Button sureButton;


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();

    View view = inflater.inflate(R.layout.dlg_addrate, null);
      hzText = view.findViewById(R.id.tv_dlg_hz);
      actionInput = view.findViewById(R.id.edit_add_action);
      sureButton = view.findViewById(R.id.btn_sure_add);

      // Reads the int stored under hz_edit, which is 0 if absent, and formats it: 15000 gives
      // "15Khz", 500 gives "0.50Khz" and 0 gives "0.00Khz".
      hzText.setText(FrequencyFormat.formatKhz(SharedPrefs.getInt("hz_edit"))+"Khz");
      // Empty input is replaced by the word "action"; any other text is passed on unchanged, and
      // the dialog is dismissed afterwards.
      sureButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ((ActionListener)getActivity()).onActionEntered(actionInput.getText().toString().equals("")?"action":actionInput.getEditableText().toString());
              getDialog().dismiss();
          }
      });

    builder.setView(view);

    return builder.create();
  }
  
    public interface ActionListener {
        public void onActionEntered(String action);
    }
}
