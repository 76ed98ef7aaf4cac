/*
 * Shows question-and-answer pairs from the list held by BaseListAdapter, one item_pay_feedback row
 * each.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.model.PayFeedbackQAInfo;
import com.torlato.movie.R;

public class PayFeedbackAdapter extends BaseListAdapter<PayFeedbackQAInfo> {
	private Context context;
	
	public PayFeedbackAdapter(Context context){
		this.context =context;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PayFeedbackViewHolder holder = null;
    	
    	// A recycled view without a holder tag is inflated anew rather than cast, so a null tag is
    	// never used as a holder. Inflating against the parent with attach false applies the row's
    	// layout params without adding the row.
    	if(convertView == null || convertView.getTag() == null){
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_feedback, parent, false);
    		holder = new PayFeedbackViewHolder(this);
			holder.tvQuestion =(TextView)convertView.findViewById(R.id.pay_feedback_question);
			holder.tvAnswer = (TextView)convertView.findViewById(R.id.pay_feedback_answer);
    		convertView.setTag(holder);
    	}else{
			holder = (PayFeedbackViewHolder) convertView.getTag();
		}

		// getItem comes from BaseListAdapter and returns the item typed as PayFeedbackQAInfo, so
		// no cast is needed.
		PayFeedbackQAInfo qaInfo = getItem(position);
		holder.tvQuestion.setText(qaInfo.question);
		holder.tvAnswer.setText(qaInfo.answer);
    	
        return convertView;
    }

   
}
