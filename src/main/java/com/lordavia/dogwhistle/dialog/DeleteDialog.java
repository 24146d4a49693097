/*
 * Confirmation dialog for deleting an entry, built as a standard AlertDialog with a title,
 * message, custom view and two buttons. Both buttons report back by casting the host activity to
 * DeleteListener, so the host must implement it; the positive button calls onConfirm and the
 * negative one onCancel.
 */
package com.lordavia.dogwhistle.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lordavia.dogwhistle.R;

public class DeleteDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The dlg_delect layout is shown beneath the built-in title and message, not in place of
        // them.
        View view = inflater.inflate(R.layout.dlg_delect,null);

        // The Chinese labels are a "Notice" title, a message asking whether to delete the entry, a
        // confirm button that also says not to remind again, and a cancel button.
        builder.setTitle("提示").setMessage("是否删除该条目")

                .setPositiveButton("确定并不在提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeleteListener)getActivity()).onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeleteListener)getActivity()).onCancel();
                    }
                })
                .setView(view);
        // AlertDialog buttons dismiss the dialog after their listener runs, so neither listener
        // closes it itself.
        return builder.create();
    }


    public interface DeleteListener {
        public void onConfirm();
        public void onCancel();
    }
}
