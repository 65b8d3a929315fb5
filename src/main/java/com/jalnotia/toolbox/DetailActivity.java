/*
 * Maps a tapped tool's label to the activity that runs it. navigate compares viewModel.getText()
 * with a fixed list of labels in order and starts the first match from the given activity. Only
 * the Unit Converter branch passes the image and title as extras and animates transitionImage as a
 * shared element. Torch Light chooses between two torch activities by platform level, and any
 * unmatched label opens the app's store listing through an ACTION_VIEW intent. The label set and
 * targets mirror the chain in BookmarkedActivity.
 */
package com.jalnotia.toolbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.meldatra.altitude.pressure.barometer.Start;
import com.color.colordetector.MainColorDetector;
import com.compass.CompassMainActivity;
import com.cpux.ActivitySplash;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fendeno.dailyexpensemanager.Home;
import com.zenderia.light.intensity.graph.MainLuxActivity;
import com.solvevia.magtool.MaginifierActivity;
import com.magnetometer.MagnetMainActivity;
import com.photo.photoeditor.MenuActivity;
import com.norvaren.angle.measure.degree.radian.slope.AndroidSensorEventListener;
import com.fenvetec.cameraruler.RulerMainActivity;
import com.scientificcalculator.scientificcalc.ScientificActivity;
import com.cyveria.decible.levelmeter.LevelMeterActivity;
import com.fenteno.meter.speedometer.HomeActivity;
import com.stopwatch.Stopwatch;
import com.torch.TorchActivity;
import com.torch.TorchActivityAndroid6;

import luminous.unitconverter.UnitAreaConverterActivity;

public class DetailActivity extends AppCompatActivity {

    /**
     * Serves as both the extra key for the image and the shared-element name given to
     * makeSceneTransitionAnimation.
     */
    private static final String EXTRA_IMAGE = "com.jalnotia.toolbox.extraImage";
    /**
     * Extra key under which the Unit Converter branch passes the tool's label.
     */
    private static final String EXTRA_TITLE = "com.daily.smarttools.extraTitle";
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * getText is called again for each branch tried, so "Compass" is found on the eighth
     * comparison. If it returns null, the first equals throws before any activity starts.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, ViewModel viewModel) {
        if(viewModel.getText().equals("Unit Converter"))
        {
            Intent intent = new Intent(activity, UnitAreaConverterActivity.class);
            intent.putExtra(EXTRA_IMAGE, viewModel.getImage());
            intent.putExtra(EXTRA_TITLE, viewModel.getText());
            // The started activity matches the shared element by the name EXTRA_IMAGE, so
            // transitionImage animates into any of its views that carries that transition name.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_IMAGE);
            Log.e("In UnitAreaConverter- ",viewModel.getText());
            activity.startActivity(intent, options.toBundle());
        }

        else if(viewModel.getText().equals("Scientific Calculator"))
        {
            // This branch and every later one starts its tool with no options bundle, so only Unit
            // Converter gets the shared-element animation.
            Intent intent = new Intent(activity, ScientificActivity.class);
            Log.e("In Scientific - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Notes and Checklist"))
        {
            Intent intent = new Intent(activity, com.jaltator.checklist.MainActivity.class);
            Log.e("In CheckList - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Torch Light"))
        {
            int sdk = Build.VERSION.SDK_INT;
            Log.e("Build version ", String.valueOf(sdk));
            // M is API level 23: on 23 or later TorchActivityAndroid6 starts, on 22 TorchActivity
            // does.
            if(sdk >= Build.VERSION_CODES.M)
            {
                activity.startActivity(new Intent(activity, TorchActivityAndroid6.class));
            }
            else
            {
                activity.startActivity(new Intent(activity, TorchActivity.class));
            }
        }
        else if(viewModel.getText().equals("Expense Manager"))
        {
            Intent intent = new Intent(activity, Home.class);
            Log.e("In Torch - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Photo Editor"))
        {
            Intent intent = new Intent(activity, MenuActivity.class);
            Log.e("In Photo Editor - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Stopwatch"))
        {
            Intent intent = new Intent(activity, Stopwatch.class);
            Log.e("Stopwatch - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Compass"))
        {
            Intent intent = new Intent(activity, CompassMainActivity.class);
            Log.e("CompassMainActivity - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("CPU Information"))
        {
            Intent intent = new Intent(activity, ActivitySplash.class);
            Log.e("CompassMainActivity - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Lux Meter"))
        {
            Intent intent = new Intent(activity, MainLuxActivity.class);
            Log.e("CompassMainActivity - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("QR Code Scanner"))
        {
            Intent intent = new Intent(activity, com.syderix.qrcode.MainActivity.class);
            Log.e(" barcode - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Sound Meter"))
        {
            Intent intent = new Intent(activity, LevelMeterActivity.class);
            Log.e(" barcode - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Altimeter"))
        {
            Intent intent = new Intent(activity, Start.class);
            Log.e(" barcode - ",viewModel.getText());
            activity.startActivity(intent);
        }
        else if(viewModel.getText().equals("Magnetometer"))
        {
            Log.e("Magnetometer - ",viewModel.getText());
            activity.startActivity(new Intent(activity, MagnetMainActivity.class));
        }
        else if(viewModel.getText().equals("Color Detector"))
        {
            Log.e("MainColorDetector - ",viewModel.getText());
            activity.startActivity(new Intent(activity, MainColorDetector.class));
        }
        else if(viewModel.getText().equals("Protractor"))
        {
            Log.e("MainColorDetector - ",viewModel.getText());
            activity.startActivity(new Intent(activity, AndroidSensorEventListener.class));
        }
        else if(viewModel.getText().equals("Speedometer"))
        {
            Log.e("MainColorDetector - ",viewModel.getText());
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        else if(viewModel.getText().equals("Magnifier"))
        {
            Log.e("MainColorDetector - ",viewModel.getText());
            activity.startActivity(new Intent(activity, MaginifierActivity.class));
        }
        else if(viewModel.getText().equals("Smart Ruler"))
        {
            Log.e("MainColorDetector - ",viewModel.getText());
            activity.startActivity(new Intent(activity, RulerMainActivity.class));
        }
        else
        {
            // Reached for any label that matches no branch; the URI points at this app's own
            // package on the store, opened by whichever app handles ACTION_VIEW.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jalnotia.toolbox");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }

}
