/*
 * Provides a quantity entry widget: an edit box between add and reduce buttons that step the
 * amount by minUnit. Each keystroke first passes DecimalInputFilter, plus MaxLengthFilter once
 * setMaxLength runs. The TextWatcher then rolls back any resulting text that isValidInput refuses.
 * A tap steps once through increase or decrease, while a long press starts RepeatHandler, which
 * repeats the step every 50 ms until the touch ends. The reduce button's color shows whether the
 * amount is at or below minStrValue, and callers get text and touch events through the two
 * listener interfaces.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.PublicEditText;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 带加减按钮的交易数量输入View
 */
public class AGTradeRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private PublicEditText inputEdit;
    private TextView reduceButton, addButton;
    private RepeatHandler repeatHandler;
    /**
     * Kept as a field so setMaxLength can install it again next to the length filter, because
     * setFilters replaces the whole filter array.
     */
    private DecimalInputFilter inputFilter;

    /**
     * Shown verbatim in the hint and toasts, and parsed with NumberUtils.parseDouble on every step
     * and every color update.
     */
    public String minStrValue="0.1";//最小交易量字符串
    /**
     * Decimal places allowed. Zero or less forbids the decimal point both in DecimalInputFilter
     * and in isValidInput.
     */
    private int digits=0;//小数位数
    private double minUnit=0.01;//最小变动量

    private PFTradeVarietyModule varietyModule;
    private boolean changeByTcp=true;//是否因为tcp的行情更新引起的变化。
    /**
     * 0 and 2 select the purchase wording ("克起购") for the hint and toasts. Any other value,
     * including the default -1, selects the redemption wording.
     */
    private int tradType=-1;//成交类型

    private OnTextChangeListener textChangeListener;//输入框的变化回调
    private FocusTouchListener focusTouchListener;

    public AGTradeRangeView(Context context) {
        super(context);
        init(context);
    }

    public AGTradeRangeView (Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.m_trade_AGTradeRangeView);
        a.recycle();
        init(context);
    }

    /**
     * Order matters: the views must exist before listeners are attached to them, and inputFilter
     * must exist before setListeners installs it on the edit text.
     */
    private void init(Context context){
        initViews(context);
        initHelpers(context);
        setListeners(context);
    }

    private void initViews(Context context){
        // Inflated without a parent and attached afterwards by addView, as this layout's only
        // child.
        View v= LayoutInflater.from(context).inflate(R.layout.m_trade_range_view,null);
        // Loads a new Typeface from the app assets for every instance. The button labels are icon
        // glyphs drawn with this font.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
        reduceButton= (TextView) v.findViewById(R.id.m_trade_tv_reduce);
        reduceButton.setTypeface(tf);
        reduceButton.setText(getResources().getString(R.string.icon_deal_reduce));
        addButton= (TextView) v.findViewById(R.id.m_trade_tv_add);
        addButton.setTypeface(tf);
        addButton.setText(getResources().getString(R.string.icon_deal_add));
        inputEdit= (PublicEditText) v.findViewById(R.id.m_trade_et_input);
        addView(v);
    }

    private void initHelpers(Context context){
        repeatHandler=new RepeatHandler(this);
        inputFilter=new DecimalInputFilter();
    }

    /**
     * 初始化监听
     */
    private void setListeners(final Context context){
        addButton.setOnClickListener(this);
        addButton.setOnLongClickListener(this);
        addButton.setOnTouchListener(this);
        reduceButton.setOnClickListener(this);
        reduceButton.setOnLongClickListener(this);
        reduceButton.setOnTouchListener(this);

        //输入框的监听
        inputEdit.addTextChangedListener(new TextWatcher() {

        // Text as it was before each edit, used to roll back an edit that isValidInput rejects.
        private String previousText="";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with digits 2: typing '5' into '0' gives '05', which the filter lets
                // through but the pattern rejects, so the text returns to '0'. The restore goes
                // through setInputText and fires this watcher again, this time with valid text.
                if (!isValidInput(s.toString(),digits)){
                    /**
                     * 如果不合法，还原到之前的数值。
                     */
                    setInputText(previousText);
                    // When the rejected edit only removed characters (count 0), the cursor goes to
                    // offset before. Otherwise it goes to start, where the rejected insertion
                    // began.
                    if(count==0){//减
                        inputEdit.setSelection(before);
                    }else{
                        inputEdit.setSelection(start);
                    }
                    return;
                }
                // Only accepted text reaches the color update and the external callback.
                updateReduceColor(s.toString());
                if( textChangeListener!=null){
                    textChangeListener.onTextChanged3(s,start,before,count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Replaces every filter the edit text had before, including any from its layout.
        inputEdit.setFilters(new InputFilter[]{inputFilter});

        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(focusTouchListener!=null){
                    focusTouchListener.onTouch2(v,event);
                }
                // Returning false leaves the touch to the edit text's normal handling, so focus
                // and cursor placement still work.
                return false;
            }
        });
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.m_trade_tv_reduce){
            decrease();//减少
        }
        if(v.getId()==R.id.m_trade_tv_add){
            increase();//增加
        }
    }

    /**
     * what 0 repeats increase and what 1 repeats decrease, and the first step runs at once.
     * Returning true consumes the long press, so no click follows when the finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
            if(v.getId()==R.id.m_trade_tv_reduce){
                repeatHandler.sendEmptyMessage(1);
            }
            if(v.getId()==R.id.m_trade_tv_add){
                repeatHandler.sendEmptyMessage(0);
            }
        return true;
    }


    /**
     * 触摸的监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(focusTouchListener!=null){
            focusTouchListener.onTouch2(v,event);
        }
        // A long-press repeat ends on UP or CANCEL. Messages are removed by what, so only the
        // direction of the released button stops.
        if(event.getAction()==MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP){
            if(v.getId()==R.id.m_trade_tv_add&&repeatHandler!=null) repeatHandler.removeMessages(0);
            if(v.getId()==R.id.m_trade_tv_reduce&&repeatHandler!=null) repeatHandler.removeMessages(1);
        }
        // Hands the event to the button's own touch handling so click and long-click detection
        // still happen, and returns its result as the consumed flag.
        return v.onTouchEvent(event);
    }


    /**
     * The hint wording depends on tradType, so call setTradType first. A later setTradType does
     * not refresh the hint.
     */
    public void setMinStrValue(String minStrValue){
        this.minStrValue=minStrValue;

        if(tradType==0||tradType==2){
            inputEdit.setHint(this.minStrValue + "克起购");
        }else{
            inputEdit.setHint(this.minStrValue + "克起赎");
        }
    }

    public void setTradType(int tradType){
        this.tradType=tradType;
    }

    /**
     * 光标移到输入内容的末尾
     */
    private void  moveCursorToEnd(){
        if(null!=inputEdit&&!TextUtils.isEmpty(getInputText())){
            inputEdit.setSelection(getInputText().length());
        }
    }


    /**
     * 增加
     */
    private void increase() {
        // Empty text becomes minStrValue, and any value below the minimum is raised to
        // minStrValue. Otherwise minUnit is added. Example with minStrValue '0.1', minUnit 0.01
        // and digits 2: '0.05' becomes '0.1', and '0.1' becomes '0.11'.
        double minValue = NumberUtils.parseDouble(minStrValue);
        double value;//这里是增加后的大小
        if(TextUtils.isEmpty(inputEdit.getText().toString())) {
            value = minValue;
            setInputText(minStrValue);
            moveCursorToEnd();
        }else{
            String oldM= getInputText();
            double m=NumberUtils.parseDouble(oldM);
            if(m < minValue){
                setInputText(minStrValue);
                value = minValue;
            }else{
                value= NumberUtils.add(m, minUnit);
                setInputText(RequestSigner.format(value, digits, false));
            }
        }
        // The color is computed from the numeric value, not the formatted text. setInputText above
        // has already fired the watcher's own color update.
        updateReduceColor(String.valueOf(value));
        moveCursorToEnd();
    }


    /**
     * 减少
     */
    private void decrease() {
        double minValue = NumberUtils.parseDouble(minStrValue);
        double value;//这是减少后的大小

        // Empty text jumps straight to the minimum, with no toast. The watcher handles the color.
        if(TextUtils.isEmpty(getInputText())){
            setInputText(minStrValue);
            moveCursorToEnd();
            return;
        }
        String oldM= getInputText();
        double m=NumberUtils.parseDouble(oldM);
        // At or below the minimum no step is taken: a toast states the minimum, and a value under
        // it is raised to it. With minimum 0.1, '0.1' stays as it is and only the toast shows,
        // while '0.05' becomes '0.1'.
        if(m-minValue<=0){
            if(tradType==0||tradType==2){
                AppUtils.showShortToast(getContext().getApplicationContext(), minStrValue + "克起购");
            }else{
                AppUtils.showShortToast(getContext().getApplicationContext(), minStrValue + "克起赎");
            }
            if(m<minValue){
                setInputText(minStrValue);
            }
            moveCursorToEnd();
            return;
        }


         // Otherwise minUnit is subtracted. For example, '0.15' with step 0.01 becomes '0.14'.
         value = NumberUtils.subtract(m, minUnit);
       updateReduceColor(String.valueOf(value));
            setInputText(RequestSigner.format(value, digits, false));
        moveCursorToEnd();
    }

    /**
     * The dimmed color means the value is at or below minStrValue and the text is not empty. Empty
     * text keeps the normal color.
     */
    private void updateReduceColor(String mValue){
        if( NumberUtils.parseDouble(mValue)<= NumberUtils.parseDouble(minStrValue) && !TextUtils.isEmpty(mValue)){
            reduceButton.setTextColor(SkinManager.getInstance().getColor(R.color.public_form_sub_text_color));
        }else{
            reduceButton.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }


    /**
     * Both patterns accept the empty string, so clearing the field is allowed. With digits 2, '0',
     * '0.', '0.25', '12.' and '12.5' pass, while '05' and '.5' fail. With digits 0, only '', '0'
     * and integers without a leading zero pass.
     */
    public boolean isValidInput(String input,int digits){
            String p;
        if(digits>0){
            p="^(0?)||(0\\.(\\d{0,"+digits+"}))||([1-9]\\d*\\.?\\d{0,"+digits+"})$";
        }else{
            p="^(0?)||([1-9]\\d*)$";
        }
        return input.matches(p);

    }

    public void setOnTextChange(OnTextChangeListener listener){
        this.textChangeListener=listener;
    }

    /**
     * The listener gets touches from the edit text and from both buttons, before their own
     * handling runs.
     */
    public void setOnFocusChage(FocusTouchListener listener){
        this.focusTouchListener=listener;
    }

    /**
     * Returns the text without surrounding whitespace. It returns '0' only when there is no edit
     * text.
     */
    public String getInputText(){
        if(null!=inputEdit){
            return inputEdit.getText().toString().trim();
        }
        return "0";
    }

    public void setDigits(int digits){
        this.digits=digits;
    }

    public void setMinUnit(double minUnit){
        this.minUnit=minUnit;
    }

    /**
     * A null module is replaced by a default-constructed one, so digits and minUnit take its
     * defaults and do not keep earlier values.
     */
    public void setPFTradeVarietyModule(PFTradeVarietyModule varietyModule){
        if(null==varietyModule){
            varietyModule=new PFTradeVarietyModule();
        }
        this.varietyModule=varietyModule;
        setDigits(this.varietyModule.digits);
        setMinUnit(this.varietyModule.minUnit);
    }

    /**
     * TextView.setText runs the installed filters and the TextWatcher. Values set in code are
     * therefore checked and reported to OnTextChangeListener just like typed ones.
     */
    public void setInputText(String str){
        if(null!=inputEdit){
            inputEdit.setText(str);
        }
    }

    public void setInputTextWithCursor(String str){
        if(null!=inputEdit){
            inputEdit.setText(str);
            moveCursorToEnd();
        }
    }

    public void setChangeByTcp(boolean changeByTcp){
        this.changeByTcp=changeByTcp;
    }

    //最大输入长度
    public void setMaxLength(int maxLength) {
            // Installs the decimal filter again alongside the length filter, because setFilters
            // replaces the whole array.
            inputEdit.setFilters(new InputFilter[]{
                    inputFilter,
                    new MaxLengthFilter(maxLength)});
    }


    /**
     * 输入框的变化的回调
     */
    public interface OnTextChangeListener{
        void onTextChanged3(CharSequence s, int start, int before, int count);
    }

    /**
     * 输入框和加减按钮的触摸回调。
     */
    public interface FocusTouchListener{
        void onTouch2(View view, MotionEvent motionEvent);
    }

    /**
     * 持续操作的Handler
     */
    class RepeatHandler extends Handler{

        /**
         * Held weakly so a pending delayed message does not keep the view alive.
         */
        WeakReference<AGTradeRangeView> ref;
        public RepeatHandler(AGTradeRangeView view){
            ref=new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AGTradeRangeView view =ref.get();
            if(view.repeatHandler==null){
                return;
            }
            if(msg.what==0){
                view.increase();
            }else if(msg.what==1){
                view.decrease();
            }
            // Schedules the same direction again after 50 ms. The chain ends when onTouch removes
            // that what on release or cancel, or when the view's repeatHandler is null.
            view.repeatHandler.sendEmptyMessageDelayed(msg.what,50);
        }
    }

    /**
     * 输入框的过滤器
     */
    class DecimalInputFilter implements InputFilter{
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source, as in a deletion, is accepted. Returning null keeps the proposed
            // text.
            if("".equals(source.toString())){
                return null;
            }
            //不允许小数时禁止输入小数点
            if(digits<=0&&TextUtils.equals(source,".")){
                return "";
            }

            // With decimals allowed, a point typed into an empty field becomes '0.', because
            // isValidInput rejects a bare leading point.
            if(TextUtils.isEmpty(dest)&&digits>0&&TextUtils.equals(source,".")){
                //不能以“.”开头 如果是以"."开头 我们转换输入0
                return "0.";
            }


            String dText=dest.toString();


            // There are two parts once the text has a point.
            String[] splitArray = dText.split("\\.", -1);
            if(splitArray.length>1){
                // Only insertions after the point are limited. Text placed before the point passes
                // here and is checked by isValidInput afterwards.
                if(dstart>dText.indexOf(".")){
                    String dValue=splitArray[1];
                    // Decimal places still free once the replaced range is removed. Example with
                    // digits 2 and dest '1.2', typing at the end: 2 - 1 + 0 = 1, so pasting '345'
                    // is cut to '3'.
                    int diff=digits -dValue.length() + (dend - dstart);//还允许输入的小数位数
                    if(diff<=0){
                        return "";
                    }else{
                        if(end - start>diff){

                            try{
                                return source.subSequence(start, start + diff);
                            }catch (Exception e){
                                //截取失败时不接受输入
                            }

                            return "";
                        }else {
                            return source;
                        }
                    }
                }else{
                    return source;
                }

            }else{
                return source;
            }
        }
    }

    /**
     * 自定义EditText的长度限制Filter
     */
    static class MaxLengthFilter implements InputFilter
    {
        private final int maxLength;


        public MaxLengthFilter(int maxLength)
        {
            this.maxLength = maxLength;
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend)
        {
            // How many characters may still go in: the limit minus the text that survives the
            // replacement. With maxLength 6, dest length 5 and no selection, keep is 1, so pasting
            // '78' keeps only '7'.
            int keep =maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0)
            {
                return "";
            }
            else if (keep >= end - start)
            {
                // Returning null accepts the source unchanged.
                return null;
            }
            else
            {
                keep += start;
                // If the cut would end on a high surrogate, one more char is dropped so a
                // surrogate pair is never split. If nothing is left after that, the insertion is
                // refused.
                if (Character.isHighSurrogate(source.charAt(keep - 1)))
                {
                    --keep;
                    if (keep == start)
                    {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
