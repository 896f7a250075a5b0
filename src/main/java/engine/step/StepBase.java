package engine.step;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.text.Localizer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The step of one product: its topics and, for each topic, the input fields, the working from the
 * typed values and the screen that shows them.
 */
public abstract class StepBase {
    /**
     * Topic id to title, in menu order. The ids are the item ids of the product's menu section,
     * 0..n-1.
     */
    public abstract LinkedHashMap<Integer, String> getTopics();

    /**
     * The labels of the topic's input fields.
     */
    public abstract String[] getInputs(int topic);

    /**
     * The working, line by line, from the typed values. An empty field or a value that makes the
     * problem meaningless gives a message line instead.
     */
    public abstract List<String> solve(int topic, String[] values);

    /**
     * The topic's screen: one field per input (its label as hint), a button that solves, and the
     * lines of the working below.
     */
    public View createView(Context context, int topic) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = getInputs(topic);
        EditText[] fields = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setHint(labels[i]);
            layout.addView(fields[i]);
        }
        Button button = new Button(context);
        button.setText(Localizer.translate("Oblicz"));
        TextView working = new TextView(context);
        button.setOnClickListener(v -> {
            String[] values = new String[fields.length];
            for (int i = 0; i < fields.length; i++)
                values[i] = fields[i].getText().toString();
            working.setText(String.join("\n", solve(topic, values)));
        });
        layout.addView(button);
        layout.addView(working);
        return layout;
    }
}
