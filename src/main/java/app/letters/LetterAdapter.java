/*
 * Shows LetterItem entries in a RecyclerView, each as an upper-case letter in a text view that the
 * adapter builds in code and adds to the inflated item_char row. LetterStyle supplies the row
 * height, the text size and both colors. items and style must be set before the first create or
 * bind call. Each bind picks the text color from the item's selected flag.
 */
package app.letters;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

import java.util.List;

public final class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterViewHolder> {
    public List<LetterItem> items;
    public LetterStyle style;

    /**
     * label is assigned by onCreateViewHolder after the holder is built, so it is null until then.
     */
    public final class LetterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView label;

        public LetterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_char, parent, false);
        LetterViewHolder holder = new LetterViewHolder(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                style.height);
        // These margins are raw pixels, 4 on the left and 4 on the right, with no dp conversion.
        layoutParams.setMargins(4, 0, 4, 0);
        LinearLayout itemParent = view.findViewById(R.id.item_parent);
        itemParent.setBackgroundColor(Color.TRANSPARENT);
        itemParent.setLayoutParams(layoutParams);

        // One text view is made per holder here and reused for every later bind of that holder.
        AppCompatTextView text = new AppCompatTextView(view.getContext());
        holder.label = text;
        LinearLayout.LayoutParams txtLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                style.height);

        text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A text size of 0 means the text auto-sizes between 2sp and 13sp
        if (style.textSize == 0) {
            // Both SDK branches ask for the same uniform auto-size with the same 2sp to 13sp range
            // and 1sp step. API 27 and later go through TextViewCompat, older versions through the view
            // itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(text,
                        AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            } else {
                text.setAutoSizeTextTypeWithDefaults(
                        AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        text, 2, 13, 1,
                        TypedValue.COMPLEX_UNIT_SP);
            } else {
                text.setAutoSizeTextTypeUniformWithConfiguration(
                        2, 13, 1, TypedValue.COMPLEX_UNIT_SP);
            }
        } else {
            // setTextSize with a single float argument uses sp, so a textSize of 12 gives 12sp
            // text.
            text.setTextSize(style.textSize);
        }
        text.setTextColor(style.normalColor);
        text.setBackgroundColor(Color.TRANSPARENT);

        itemParent.addView(text, txtLayoutParam);
        return holder;
    }

    @Override
    public final void onBindViewHolder(LetterViewHolder holder, int position) {
        // Background, text and color are set on every bind, so a recycled holder keeps nothing
        // from the item it showed before.
        holder.label.setBackgroundColor(Color.TRANSPARENT);
        // toUpperCase() without a Locale uses the default locale, and a null letter throws a
        // NullPointerException at toString().
        holder.label.setText(items.get(position).letter.toString().toUpperCase());
        holder.label.setTextColor(items.get(position).selected ?
                style.selectedColor : style.normalColor);
    }

    @Override
    public final int getItemCount() {
        // items must be non-null before the RecyclerView asks for the count.
        return items.size();
    }
}
