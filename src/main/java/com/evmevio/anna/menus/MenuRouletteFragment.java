/*
 * Shows the roulette screen, keeps the coin counter on the gift box in step with the stored
 * balance, and pays out when a spin ends. After the view is inflated and bound, onActivityCreated
 * fills the counter from getCoins and registers a spin listener. When GiftBox reports a result,
 * the listener picks a payout and a dialog, credits the coins through addCoins and refreshes the
 * counter. The dialog's button then swaps this screen for the home menu.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.BaseDialog;
import com.evmevio.anna.menus.gift.widget.GiftBox;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.evmevio.anna.menus.gift.widget.WheelFailureDialog;

public class MenuRouletteFragment extends BaseMenuFragment {

    /**
     * ButterKnife.bind in onCreateView fills this field, so it is null until the view has been
     * inflated.
     */
    @BindView(R.id.gift_box)
    GiftBox giftBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roulete_menu, container, false);
        // Binding here is what lets onActivityCreated use giftBox, since that callback runs after
        // onCreateView has returned the view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        giftBox.setCoinsCount(getCoins());
        giftBox.setLuckySpinListener(new GiftBox.ILuckySpinListener() {
            @Override
            public void onSpinEnd(int result) {
                int coins;
                // Payouts by the slot the wheel stops on: slot 1 gives 3 coins, any even slot
                // gives 0, and any other odd slot (3, 5, 7) gives 1.
                if (result == 1) {
                    coins = 3;
                    new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 3 балла", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            // Pressing the button closes the dialog and replaces whatever sits in
                            // content_frame with a new home menu, which ends this screen.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                } else if (result % 2 == 0) {
                    coins = 0;
                    new WheelFailureDialog(getContext(), "Не расстраивайся, повезет в другой раз.", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                } else {
                    coins = 1;
                    new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 1 балл", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                }
                // This runs in every branch as soon as show() returns, so the credit does not wait
                // for the dialog's button. Reading getCoins back afterwards makes the counter show
                // the new total.
                addCoins(coins);
                giftBox.setCoinsCount(getCoins());
            }

            // Nothing needs to happen when a spin begins; only the result in onSpinEnd changes
            // coins or screens.
            @Override
            public void onSpinStart() {

            }
        });
    }
}
