/*
 * Turns taps on ClickableSpan text into link clicks for a TextView: a press selects the span under
 * the finger and the lift runs its onClick.
 */
package org.ellalix.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod{

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {  
	    int action = event.getAction();  
	  
	    // Only press and lift are handled; a move or cancel returns false at the end without
	    // reaching the parent method.
	    if (action == MotionEvent.ACTION_UP ||  
	            action == MotionEvent.ACTION_DOWN) {  
	        int x = (int) event.getX();  
	        int y = (int) event.getY();  
	  
	        // Maps the touch into layout coordinates by removing padding and adding scroll; x 100
	        // with left padding 20 and scrollX 0 gives 80.
	        x -= widget.getTotalPaddingLeft();  
	        y -= widget.getTotalPaddingTop();  
	  
	        x += widget.getScrollX();  
	        y += widget.getScrollY();  
	  
	        Layout layout = widget.getLayout();  
	        int line = layout.getLineForVertical(y);  
	        int off = layout.getOffsetForHorizontal(line, x);  
	  
	        // A zero-width query returns each ClickableSpan covering offset off; only the first is
	        // used.
	        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);  

	        if (link.length != 0) {  
	            if (action == MotionEvent.ACTION_UP) {
	            	link[0].onClick(widget);
	            } else if (action == MotionEvent.ACTION_DOWN) {  
	                Selection.setSelection(buffer,  
	                        buffer.getSpanStart(link[0]),  
	                        buffer.getSpanEnd(link[0]));  
	            }
	            
	            if(widget instanceof CommentTextView) {
	            	((CommentTextView) widget).blockClick = true;
	        	}
	  
	            return true;  
	        } else {  
	            // On a miss the parent still sees the event, but false is returned.
	            Selection.removeSelection(buffer);  
	            super.onTouchEvent(widget, buffer, event);  
	            return false;  
	        }  
	    }  
	  
	    return false;  
	}  
	
	static SpanLinkMovementMethod instance;
	public static SpanLinkMovementMethod getInstance() {  
        if (instance == null)  
            instance = new SpanLinkMovementMethod();  
  
        return instance;  
    }  
}
