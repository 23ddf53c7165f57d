package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.melvevan.spe.booster.appboost.afollestad.materialdialogs.MaterialDialog;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits.CreditMarketActivity;

class CreditMarketCallback extends MaterialDialog.ButtonCallback {
    final UltraModeClickListener clickListener;

    CreditMarketCallback(UltraModeClickListener ultraModeClickListener) {
        this.clickListener = ultraModeClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent intent = new Intent(this.clickListener.fragment.getActivity(), CreditMarketActivity.class);
        // Requires the hosting activity's intent to carry extras, because getExtras() is called
        // without a null check. If the key is absent, getInt passes 0.
        intent.putExtra("com.example.droid.optimizer.color", this.clickListener.fragment.getActivity().getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
        this.clickListener.fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        // The purchase flow starts only when isBought() is false; otherwise a toast says credits
        // are already unlimited.
        if (!this.clickListener.fragment.modeStore.isBought()) {
            this.clickListener.fragment.creditHelper.purchase();
        } else {
            Toast.makeText(this.clickListener.fragment.getActivity(), "You already got unlimited credits", Toast.LENGTH_SHORT).show();
        }
    }
}
