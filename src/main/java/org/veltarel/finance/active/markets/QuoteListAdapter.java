/*
 * ListView adapter that binds quotes through data binding and gives each inflated row its own
 * QuoteListViewModel, which reads its quote from the shared list by position. getView reuses the
 * binding kept in the view tag. It wires the click listener and the price-change animation only
 * when a binding first gets a view model, so recycled rows don't collect duplicate callbacks.
 * setData only swaps the list reference, so rows redraw only after notifyDataSetChanged.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.veltarel.finance.R;
import org.veltarel.finance.binding.QuoteItemBinding;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.followfans.QuoteListViewModel;

public class QuoteListAdapter extends BaseAdapter implements QuoteListViewModel.QuoteListCallback {

    private LayoutInflater inflater;

    private ArrayList<QuotesBean> quotes;

    private boolean hasFooter;

    QuoteListViewModel viewModel;

    private boolean postRefreshOnClick;

    private QuoteItemBinding binding;

    public QuoteListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<QuotesBean> quotes) {
        this.quotes = quotes;
    }

    @Override
    public Object getItem(int position) {
        return getQuote(position);
    }

    @Override
    public int getCount() {
        // With the footer flag on, one extra row follows the quotes, so a null list still gives 1
        // row; without the flag a null list gives 0.
        if (hasFooter) {
            return quotes != null ? quotes.size() + 1 : 1;
        } else {
            return quotes == null ? 0 : quotes.size();
        }
    }

    public QuotesBean getQuote(int position) {
        // The footer row's position equals the list size, so it maps to null here.
        if (position >= quotes.size()) {
            return null;
        }
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.list_item_custom_quote_databinding, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (QuoteItemBinding) convertView.getTag();
        }
        // The field is overwritten on every getView call, so the listeners below capture this
        // local copy to keep referring to this row's binding.
        final QuoteItemBinding binding = this.binding;
        final boolean firstBind = binding.getViewModel() == null;
        if (binding.getViewModel() == null) {
            // The viewModel field ends up holding the model of the most recently inflated row.
            viewModel = new QuoteListViewModel(convertView.getContext(),this);
            binding.setViewModel(viewModel);
            binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws the list before the optional EmptyModelO event and before the model
                    // handles the click.
                    notifyDataSetChanged();
                    if (postRefreshOnClick) {
                        EventBus.getDefault().post(new EmptyModelO());
                    }
                    binding.getViewModel().onItemClick();
                }
            });
        }
        // Rebinding on every call is what moves a recycled row to its new position; the model
        // receives the whole list plus the position.
        binding.getViewModel().bindData(position, quotes);
        if (firstBind) {
            binding.getViewModel().priceChanged.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Each priceChanged notification replays the fade-out animation on this row's
                    // float view.
                    binding.floatView.startAnimation(AnimationUtils.loadAnimation(binding.floatView.getContext(), R.anim.alpha_fadeout));
                }
            });
        }
        return convertView;
    }
}
