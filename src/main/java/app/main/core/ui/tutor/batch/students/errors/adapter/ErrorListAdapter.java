/*
 * Shows the contacts that failed, one row each. Each row binds the contact's name, or its mobile
 * number when the name is null, and its error text.
 */
package app.main.core.ui.tutor.batch.students.errors.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.databinding.StudentErrorItemBinding;
import co.valmera.app.data.model.student.ContactErrorModel;

/** One row per contact that failed: its name and the reason. */
public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so changes the caller makes to it show after a notify
     * call.
     */
    private final ArrayList<ContactErrorModel> errors;

    public ErrorListAdapter(ArrayList<ContactErrorModel> errors) {
        this.errors = errors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(StudentErrorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactErrorModel contact = errors.get(position);
        // Falls back to the mobile number only when the name is null; an empty name is still shown
        // as is.
        holder.binding.userName.setText(contact.getName() != null ? contact.getName() : contact.getMobile());
        holder.binding.userType.setText(contact.getError());
    }

    @Override
    public int getItemCount() {
        return errors.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder sets text without finding the views again.
         */
        final StudentErrorItemBinding binding;

        ViewHolder(StudentErrorItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
