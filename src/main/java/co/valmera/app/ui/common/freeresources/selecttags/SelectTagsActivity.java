/*
 * Shows one checkbox per tag passed in and lets the user tick them. Each checkbox writes its state
 * straight into its tag's selected flag, so the list itself holds the choices. When the intent
 * allows it, a typed name becomes a new ticked tag appended to the same list. Done returns that
 * whole list, ticked and unticked tags alike, with RESULT_OK. The back arrow closes the screen
 * without setting a result.
 */
package co.valmera.app.ui.common.freeresources.selecttags;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import co.valmera.app.R;
import co.valmera.app.data.model.base.NameId;

/**
 * Ticks tags of the list it is given ("param_selectable_list"); with "PARAM_SHOW_ADD_OPTION" a new
 * one can be typed in. Done returns the whole list, each tag flagged, as "PARAM_ITEMS".
 */
public class SelectTagsActivity extends AppCompatActivity {

    private ArrayList<NameId> tags;
    private LinearLayout layoutTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tags);
        Toolbar toolbar = findViewById(co.valmera.doctor.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.select_tags);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tags = getIntent().getParcelableArrayListExtra("param_selectable_list");
        // A missing extra gives an empty list, so the screen still opens and new tags can be
        // added.
        if (tags == null) tags = new ArrayList<>();
        layoutTags = findViewById(R.id.layout_tags);
        for (NameId tag : tags) addCheckBox(tag);
        boolean canAdd = getIntent().getBooleanExtra("PARAM_SHOW_ADD_OPTION", false);
        // The add row stays hidden unless the caller passes true.
        findViewById(R.id.layout_add_tag).setVisibility(canAdd ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_add_tag).setOnClickListener(v -> addTag());
    }

    private void addCheckBox(NameId tag) {
        CheckBox box = new CheckBox(this);
        box.setText(tag.getName());
        box.setChecked(tag.isSelected());
        // The listener changes the NameId object itself, which is the same object that the
        // returned list holds.
        box.setOnCheckedChangeListener((view, checked) -> tag.setIsSelected(checked));
        layoutTags.addView(box);
    }

    /** A new tag has no id yet (0): the backend makes it when a folder is saved with it. */
    private void addTag() {
        EditText input = findViewById(R.id.et_new_tag);
        String name = input.getText().toString().trim();
        // Names are trimmed, so a blank entry adds nothing; a name already in the list is added
        // again as another tag.
        if (name.isEmpty()) return;
        NameId tag = new NameId(0, name);
        tag.setIsSelected(true);
        tags.add(tag);
        addCheckBox(tag);
        // Clearing the field readies it for the next tag.
        input.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_option, menu);
        menu.findItem(R.id.option_1).setTitle(R.string.done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.option_1) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
