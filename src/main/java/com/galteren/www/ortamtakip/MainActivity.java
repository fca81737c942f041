/*
 * Reads four lists from the launching intent (coops, subdoors, data records and projects) and
 * shows the coops in a ListView. A tap checks whether any subdoor shares the coop's H_CODE: if so
 * SubdoorsActivity gets the full subdoor, data and project lists with PERIOD "0", otherwise
 * DataActivityModified gets SUBDOOR "0"; both get the coop's code and name. A long press opens a
 * dialog whose item index picks a per-coop screen, and the options menu maps each item id to a
 * screen, some with a mod code.
 */
package com.galteren.www.ortamtakip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.Reports.NewReportActivity;
import com.galteren.www.adaptors.NewCoopsAdaptor;
import com.galteren.www.clientprocess.MacAndIp;
import com.galteren.www.clientprocess.NotifiparamActivity;
import com.galteren.www.clientprocess.ParamSelectActivity;
import com.galteren.www.clientprocess.ParametersActivity;
import com.galteren.www.clientprocess.VetParameter;
import com.galteren.www.clientprocess.selectwlan;
import com.galteren.www.fcmessage.NotificationListActivity;
import com.galteren.www.models.Datas;
import com.galteren.www.models.Indoors;
import com.galteren.www.models.Projects;
import com.galteren.www.models.Subdoors;
import com.galteren.www.order.FeedOrderActivity;
import com.galteren.www.periods.PeriodCoopListActivity;
import com.galteren.www.periods.PeriodListActivity;
import com.galteren.www.settings.SetiingsCoopListActivity;

import java.util.ArrayList;

/**
 * Main screen: the coops of the signed-in user. A tap opens a coop's readings, a long press its
 * other screens, and the options menu the screens of all coops.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These empty lists are replaced in onCreate by the intent extras, which are null when the
     * launcher did not supply them.
     */
    ArrayList<Indoors> lstIndoors = new ArrayList<>();
    ArrayList<Subdoors> lstSubdoors = new ArrayList<>();
    ArrayList<Datas> lstDatas = new ArrayList<>();
    ArrayList<Projects> lstProjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // Unchecked casts: the launching activity must put ArrayLists of these types under exactly
        // these keys.
        lstIndoors = (ArrayList<Indoors>) intent.getSerializableExtra("lstIndoors");
        lstSubdoors = (ArrayList<Subdoors>) intent.getSerializableExtra("lstSubdoors");
        lstDatas = (ArrayList<Datas>) intent.getSerializableExtra("lstDatas");
        lstProjects = (ArrayList<Projects>) intent.getSerializableExtra("lstProjects");

        ListView lstCoops = findViewById(R.id.lstCoops);
        // The adapter and both listeners index the same lstIndoors, so a row position always maps
        // to the coop shown in that row.
        lstCoops.setAdapter(new NewCoopsAdaptor(this, lstIndoors));
        lstCoops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenCoop(lstIndoors.get(position));
            }
        });
        lstCoops.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShowCoopActions(lstIndoors.get(position));
                return true;
            }
        });
    }

    private void OpenCoop(Indoors coop) {
        boolean isHaveSubdoor = false;
        // Only whether at least one match exists matters; for example, coop H_CODE "3" with
        // subdoors coded "1" and "3" sets the flag, and the loop simply continues.
        for (Subdoors tempDoors : lstSubdoors) {
            if (coop.H_CODE.equals(tempDoors.H_CODE)) {
                isHaveSubdoor = true;
            }
        }
        Intent intent;
        if (isHaveSubdoor) {
            intent = new Intent(getApplicationContext(), SubdoorsActivity.class);
            // The whole subdoor, data and project lists are passed, together with the coop's
            // H_CODE added below.
            intent.putExtra("lstSubdoors", lstSubdoors);
            intent.putExtra("lstDatas", lstDatas);
            intent.putExtra("lstProjects", lstProjects);
            intent.putExtra("PERIOD", "0");
        } else {
            intent = new Intent(getApplicationContext(), DataActivityModified.class);
            intent.putExtra("SUBDOOR", "0");
        }
        intent.putExtra("H_CODE", coop.H_CODE);
        intent.putExtra("H_NAME", coop.H_NAME);
        startActivity(intent);
    }

    private void ShowCoopActions(final Indoors coop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(coop.H_NAME);
        builder.setItems(R.array.coopActions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Must line up with the entries of R.array.coopActions: index 0 opens DataActivity
                // and index 5 MacAndIp, so the array may hold at most these six items in this
                // order.
                Class<?>[] screens = {DataActivity.class, PeriodListActivity.class, FeedOrderActivity.class,
                        ParametersActivity.class, VetParameter.class, MacAndIp.class};
                Intent intent = new Intent(getApplicationContext(), screens[which]);
                // Every per-coop screen receives the same three extras, whichever one is chosen.
                intent.putExtra("C_CODE", coop.C_CODE);
                intent.putExtra("H_CODE", coop.H_CODE);
                intent.putExtra("H_NAME", coop.H_NAME);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Both items open PeriodCoopListActivity and are told apart only by mod: "1" for periods,
        // "2" for period reports.
        if (id == R.id.menuPeriods || id == R.id.menuPeriodReports) {
            intent = new Intent(getApplicationContext(), PeriodCoopListActivity.class);
            intent.putExtra("mod", id == R.id.menuPeriods ? "1" : "2");
        } else if (id == R.id.menuSettings || id == R.id.menuNewPeriod) {
            // Settings and new period share SetiingsCoopListActivity with mod "0" and "1"
            // respectively.
            intent = new Intent(getApplicationContext(), SetiingsCoopListActivity.class);
            intent.putExtra("mod", id == R.id.menuSettings ? "0" : "1");
        } else if (id == R.id.menuReports) {
            intent = new Intent(getApplicationContext(), NewReportActivity.class);
        } else if (id == R.id.menuNotifications) {
            intent = new Intent(getApplicationContext(), NotificationListActivity.class);
        } else if (id == R.id.menuWifi) {
            intent = new Intent(getApplicationContext(), selectwlan.class);
        } else if (id == R.id.menuParamSelect) {
            intent = new Intent(getApplicationContext(), ParamSelectActivity.class);
        } else if (id == R.id.menuNotifiParam) {
            intent = new Intent(getApplicationContext(), NotifiparamActivity.class);
        } else {
            // Ids not handled here go to the base class, which keeps the return value it gives.
            return super.onOptionsItemSelected(item);
        }
        // Reached by every handled branch, each of which has set intent, so one startActivity
        // serves them all.
        startActivity(intent);
        return true;
    }
}
