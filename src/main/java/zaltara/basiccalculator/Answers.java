/*
 * Keeps a scrollable history of calculations: slots 0 to 9 hold recent answers and slots 10 to 14
 * hold saved ones. Each slot has a calculation string, a result string and an AnswersElement view,
 * all sharing the same index. setUp must run before any other method, because it fills
 * previousAnswer from the two layout holders and routes each element's clicks back here. A long
 * press stores the slot in elementToSave or elementToDelete, and the later dialog callbacks act on
 * that stored slot.
 */
package zaltara.basiccalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

public class Answers extends ScrollView implements View.OnClickListener, View.OnLongClickListener,
        SaveEquationDialogFragment.SaveEquationListener, YesNoDialogFragment.YesNoListener
{
    public AnswersTitle title;
    public AnswersTitle savedTitle;
    public int elements = 10;
    public int savedElements = 5;
    /**
     * The three arrays are sized from the starting values of elements and savedElements, so
     * changing those fields later does not resize them.
     */
    public AnswersElement[] previousAnswer = new AnswersElement[elements+savedElements];
    String[] previousCalculation = new String[elements+savedElements];
    String[] previousResult = new String[elements+savedElements];
    AnswersListener listener;
    /**
     * While this is true, both touch methods return false, so this view neither scrolls nor claims
     * gestures from its children.
     */
    boolean scrollLock = false;
    /**
     * Slot indices are kept between the moment a dialog opens and its callback, because the
     * callbacks do not carry the slot.
     */
    int elementToSave;
    int elementToDelete;

    public Answers(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setUp()
    {
        // grab resources from layout
        Typeface font = Typeface.createFromAsset(
                getContext().getAssets(), "Roboto-Regular.ttf"
        );

        int originalTextColor = MainActivity.originalTextColor;

        LinearLayout answerHolder = (LinearLayout)findViewById(R.id.answersElementHolder);
        LinearLayout savedAnswerHolder = (LinearLayout)findViewById(R.id.savedAnswersElementHolder);
        title = (AnswersTitle)findViewById(R.id.answersTitle);
        title.setFont(font);
        savedTitle = (AnswersTitle)findViewById(R.id.savedAnswersTitle);
        savedTitle.setFont(font);

        // Each holder must have at least as many children as slots, all of them AnswersElement.
        // Otherwise getChildAt returns null or the cast fails.
        for(int i=0; i<elements; ++i) {
            previousAnswer[i] = (AnswersElement) answerHolder.getChildAt(i);
            previousAnswer[i].setFont(font);
            previousAnswer[i].setTextColor(originalTextColor);
            previousAnswer[i].setIndex(i);
            previousAnswer[i].setOnClickListener(this);
            previousAnswer[i].setOnLongClickListener(this);
            previousAnswer[i].attachAnswersListener(this);
        }
        for(int i=elements; i<elements+savedElements; ++i) {
            previousAnswer[i] = (AnswersElement) savedAnswerHolder.getChildAt(i-elements);
            previousAnswer[i].setFont(font);
            previousAnswer[i].setTextColor(originalTextColor);
            previousAnswer[i].setIndex(i);
            previousAnswer[i].setOnClickListener(this);
            previousAnswer[i].setOnLongClickListener(this);
            previousAnswer[i].attachAnswersListener(this);
        }
    }

    public void loadAnswers(SharedPreferences prefs)
    {
        // Keys are the prefix plus the index, such as "previousCalculation3". A missing key reads
        // as an empty string, and a read that throws, such as a non-string value under the key,
        // also empties that slot.
        for(int i = 0; i< elements + savedElements; ++i) {
            try {
                previousCalculation[i] = prefs.getString("previousCalculation"+Integer.toString(i),"");
                previousResult[i] = prefs.getString("previousResult"+Integer.toString(i),"");
                previousAnswer[i].setText(previousCalculation[i], previousResult[i]);
            } catch(Exception e) {
                previousCalculation[i] = "";
                previousResult[i] = "";
                previousAnswer[i].setText(previousCalculation[i], previousResult[i]);
            }
        }
    }

    public void saveAnswers(SharedPreferences.Editor prefsEditor)
    {
        // This only writes into the editor. The caller still has to apply or commit it.
        for(int i = 0; i< elements + savedElements; ++i) {
            prefsEditor.putString("previousCalculation"+Integer.toString(i),previousCalculation[i]);
            prefsEditor.putString("previousResult"+Integer.toString(i),previousResult[i]);
        }
    }

    public void update(String newCalc, String newResult)
    {
        // Re-entering the calculation already at the top only replaces slot 0. Anything else
        // shifts the recent slots down by one: with a, b, … in slots 0 to 9, adding c gives c, a,
        // b, …, and the old slot 9 is dropped. Saved slots 10 to 14 are never touched.
        if(!newCalc.equals(previousCalculation[0])) {
            for (int i = elements-1; i > 0; --i) {
                previousCalculation[i] = previousCalculation[i - 1];
                previousResult[i] = previousResult[i - 1];
                previousAnswer[i].setDrawLines(previousAnswer[i - 1].getDrawLines());
            }
        }
        previousCalculation[0] = newCalc;
        previousResult[0] = newResult;
        previousAnswer[0].setText(newCalc,newResult);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so this view does not scroll.
        if (scrollLock) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        if (scrollLock) return false;
        return super.onInterceptTouchEvent(event);
    }

    public void scrollLock(Boolean isLock){
        scrollLock = isLock;
    }

    /**
     * Unlike scrollLock, this changes nothing here and only passes the request on to the listener.
     */
    public void drawerScrollLock(Boolean isLock){
        if(listener != null) listener.onAnswerScrollLockChange(isLock);
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        if(listener != null) {
            AnswersElement answerElement = (AnswersElement)v;
            // The element's index selects the slot in the parallel arrays, so recent and saved
            // entries are handled the same way.
            listener.onAnswerSelected(previousCalculation[answerElement.getIndex()]);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        AnswersElement answerElement = (AnswersElement)v;
        int index = answerElement.getIndex();
        // Recent entries offer the save dialog, and saved entries offer a delete confirmation.
        if(index < elements) {
            elementToSave = index;
            SaveEquationDialogFragment frag = new SaveEquationDialogFragment();
            frag.addSaveEquationListener(this);
            frag.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tageqsavefrag");
        } else {
            elementToDelete = answerElement.getIndex();
            YesNoDialogFragment frag = new YesNoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("textInt", R.string.delete_saved_calculation);
            // This code is matched in onYesNoSelect to tell deleting a saved slot apart from
            // removing a recent one.
            bundle.putInt("yesNoCode", 23532);
            frag.setArguments(bundle);
            frag.setYesNoListener(this);
            frag.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tagdelsavfrag");
        }
        // Returning true consumes the long press, so onClick does not also fire.
        return true;
    }

    @Override
    public void onYesNoSelect(boolean yes, int yesNoCode) {
        // Deleting a saved entry empties its slot in place, leaving the other saved slots where
        // they are.
        if(yes && yesNoCode == 23532) {
            previousCalculation[elementToDelete] = "";
            previousResult[elementToDelete] = "";
            previousAnswer[elementToDelete].setText("", "");
        }
        if(yes && yesNoCode == 35832) {
            // Removing a recent entry closes the gap. Deleting slot 3 moves slots 4 to 9 up to 3
            // to 8 and then empties slot 9.
            for(int index = elementToDelete; index < elements-1; ++index) {
                previousCalculation[index] = previousCalculation[index+1];
                previousResult[index] = previousResult[index+1];
                previousAnswer[index].setDrawLines(previousAnswer[index+1].getDrawLines());
            }
            previousCalculation[elements-1] = "";
            previousResult[elements-1] = "";
            previousAnswer[elements-1].setText("", "");
        }
    }

    @Override
    public void onSlotSelect(int slot) {
        // With the current sizes, 15 is one past the last saved slot, and it is handled as a
        // request to remove the recent entry whose long press opened the dialog.
        if(slot == 15) {
            elementToDelete = elementToSave;
            YesNoDialogFragment frag = new YesNoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("textInt", R.string.delete_saved_calculation);
            bundle.putInt("yesNoCode", 35832);
            frag.setArguments(bundle);
            frag.setYesNoListener(this);
            // the slot is reported after a delay, which may come after the activity has saved its state
            ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction().add(frag, "tagdelsavfrag").commitAllowingStateLoss();
        } else {
            // Any other slot is treated as a saved slot and overwritten with a copy of the recent
            // entry.
            previousCalculation[slot] = previousCalculation[elementToSave];
            previousResult[slot] = previousResult[elementToSave];
            previousAnswer[slot].setDrawLines(previousAnswer[elementToSave].getDrawLines());
        }
    }

    /**
     * Implemented by the host to receive tapped calculations and drawer scroll-lock requests.
     */
    public interface AnswersListener
    {
        public void onAnswerSelected(String calculation);
        public void onAnswerScrollLockChange(boolean isLock);
    }

    public void setAnswersListener(AnswersListener newListener)
    {
        listener = newListener;
    }

    public void answersClosed()
    {
        // Resets every element and scrolls back to the top, so the view opens at the first entry
        // next time.
        for(int i = 0; i<elements+savedElements; ++i) {
            previousAnswer[i].closed();
        }
        scrollTo(0, 0);
    }
}
