package me.tallaro.wireless.anetwork.channel.statist;

/**
 * Called repeatedly during one request, so a single report never marks completion.
 */
public interface IReportStatics {
    /**
     * report a {@link StatisticData} ,commonly it's method will call many times as Data Callback in {@link StatisticsMonitor} .report the data direct is also a way.
     * the life cycle is across the complete http task .it's not onFinished .
     *
     * @param statisticData
     */
    public void onReport(StatisticData statisticData);
}
