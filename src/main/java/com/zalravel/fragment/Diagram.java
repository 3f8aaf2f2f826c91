/*
 * Draws a line chart of exam scores from a list of HistoryUjianRes passed in the arguments under
 * the key "data". It builds the x-axis labels "Uji 1" to "Uji n", plots one point per score in
 * reverse list order, and attaches both axes. It then caps the viewport's top at 100.
 */
package com.zalravel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class Diagram extends Fragment {
    List<HistoryUjianRes> data = new ArrayList<>();
    LineChartView lineChartView;
    LineChartData chartData;
    Viewport viewport;
    List lines;
    Line line;
    Axis axis, yAxis;
    List<PointValue> yAxisValues = new ArrayList<>();
    List<AxisValue> axisValues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagram, container, false);
        data= (List<HistoryUjianRes>) getArguments().getSerializable("data");

        // The lists are fields, so they can outlive a destroyed view; clearing them stops a
        // recreated view from drawing points and labels twice.
        axisValues.clear();
        yAxisValues.clear();
        lineChartView = view.findViewById(R.id.chart_diagram);


        for (int i = 0; i < data.size(); i++) {
            // Label i sits at x = i, so with three entries the labels are "Uji 1", "Uji 2" and
            // "Uji 3" at x = 0, 1 and 2.
            axisValues.add(i, new AxisValue(i).setLabel("Uji " + (i + 1)));


        }

        // Points are plotted in reverse order of the history list
        for (int i = data.size() - 1; i >= 0; i--) {
            // For three entries, i = 2, 1, 0 gives x = 0, 1, 2, so the last list item sits under
            // "Uji 1" and the first under "Uji 3".
            yAxisValues.add(new PointValue(data.size() - 1 - i, data.get(i).getScore()));

        }

        line = new Line(yAxisValues).setColor(Color.parseColor("#9C27B0"));

        lines = new ArrayList();
        lines.add(line);

        chartData = new LineChartData();
        chartData.setLines(lines);

        lineChartView.setLineChartData(chartData);
        axis = new Axis();
        axis.setValues(axisValues);
        chartData.setAxisXBottom(axis);

        yAxis = new Axis();
        chartData.setAxisYLeft(yAxis);
        axis.setTextSize(12);
        axis.setTextColor(Color.parseColor("#03A9F4"));

        yAxis.setTextColor(Color.parseColor("#03A9F4"));
        yAxis.setTextSize(12);
        // The viewport is copied from the maximum viewport after the data is set, so its other
        // bounds fit the plotted points and only the top is forced to 100.
        viewport = new Viewport(lineChartView.getMaximumViewport());
        viewport.top = 100;

        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);
        return view;
    }
}
