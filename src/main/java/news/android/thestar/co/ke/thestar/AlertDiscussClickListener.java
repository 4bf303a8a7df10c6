/*
 * Reacts to a click in the Alert screen by opening Discuss and passing along the "URL" extra that
 * started the Alert, under the key "link".
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.view.View;

class AlertDiscussClickListener implements View.OnClickListener {
    final Alert alert;

    AlertDiscussClickListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(alert, Discuss.class);
        intent.putExtra("link", alert.getIntent().getStringExtra("URL"));
        alert.startActivity(intent);
    }
}
