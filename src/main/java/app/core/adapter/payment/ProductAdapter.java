/*
 * Lists billing products as rows showing title, price and a radio mark. Binding compares each row
 * with selectedPosition to choose the mark, and a tap stores that row's position there and hands
 * its SkuDetails to the listener. selectedPosition starts at 0, the int default, so the first row
 * begins checked.
 */
package app.core.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * The products (credit packs or premium plans) of the payments screen, one row each; the tapped row
 * is marked and handed to the listener as the product to buy. The first row is selected at start.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    /** Listeners of the product list. */
    public interface ProductListListener {
        /** Told which product the user selected. */
        interface ProductClickListener {
            void setSelectedSku(SkuDetails skuDetails);
        }
    }

    public final Context context;
    public final ProductListListener.ProductClickListener listener;
    /**
     * Kept as given rather than copied, so getItemCount and binding read the caller's list; after
     * changing it, the caller must notify the adapter.
     */
    public final ArrayList<SkuDetails> products;
    public int selectedPosition;

    public ProductAdapter(Context context, ProductListListener.ProductClickListener listener, ArrayList<SkuDetails> products) {
        this.context = context;
        this.listener = listener;
        this.products = products;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        SkuDetails product = products.get(position);
        holder.title.setText(product.getTitle());
        holder.price.setText(product.getPrice());
        // With three products and selectedPosition 0, row 0 gets the checked drawable and rows 1
        // and 2 get the unchecked one.
        holder.check.setImageResource(position == selectedPosition ? R.drawable.ic_radio_button_checked : R.drawable.ic_unchecked);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row is bound, so it matches
            // the row's current place; the product, by contrast, is the one captured at bind time.
            selectedPosition = holder.getAdapterPosition();
            listener.setSelectedSku(product);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public final ImageView check;
        public final TextView title;
        public final TextView price;

        public ProductHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.product_check);
            title = itemView.findViewById(R.id.product_title);
            price = itemView.findViewById(R.id.product_price);
        }
    }
}
