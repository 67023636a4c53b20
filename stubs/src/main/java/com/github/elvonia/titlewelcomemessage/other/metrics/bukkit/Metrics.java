package com.github.elvonia.titlewelcomemessage.other.metrics.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the bStats metrics service: it keeps the charts and sends nothing. */
public class Metrics {

  private final List<AdvancedPie> charts = new ArrayList<>();

  public Metrics(JavaPlugin plugin) {
  }

  public void addCustomChart(AdvancedPie chart) {
    charts.add(chart);
  }

  public static class AdvancedPie {

    public AdvancedPie(String chartId, Callable<Map<String, Integer>> values) {
    }
  }
}
