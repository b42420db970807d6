<#ftl output_format="XML">
<#-- The report of one strategy, from the report XML that WebReport hands on as "doc". The output
     is XHTML, so that it also converts to PDF. -->
<#assign r = doc.Report>
<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<title>${r.General.strategyName}</title>
<style>
body { font-family: sans-serif; font-size: 9pt; }
table { border-collapse: collapse; margin-bottom: 12px; }
th, td { border: 1px solid #bbb; padding: 2px 5px; }
th { background: #eee; text-align: left; }
td { text-align: right; }
</style>
</head>
<body>
<h1>${r.General.strategyName}</h1>

<table>
<tr><th>Symbols</th><td>${r.General.symbol}</td></tr>
<tr><th>Timeframe</th><td>${r.General.timeframe}</td></tr>
<tr><th>Results in</th><td>${r.General.resultsType}</td></tr>
<tr><th>Source</th><td>${r.General.sourceType}</td></tr>
<tr><th>Initial deposit</th><td>${r.General.initialDeposit}</td></tr>
<tr><th>Parameters</th><td>${r.General.parameters}</td></tr>
<tr><th>From</th><td>${r.General.dateFrom}</td></tr>
<tr><th>To</th><td>${r.General.dateTo}</td></tr>
</table>

<h2>Equity</h2>
<img src="${r.EquityChart?url('UTF-8')}" alt="Equity chart"/>

<h2>Stats</h2>
<table>
<#list r.Stats.* as stat>
<tr><th>${stat?node_name}</th><td>${stat}</td></tr>
</#list>
</table>

<#if r.Strategies.strategy?has_content>
<h2>Strategies</h2>
<#-- one column a strategy -->
<table>
<#list r.Strategies.strategy[0].* as field>
<tr><th>${field?node_name}</th><#list r.Strategies.strategy as strategy><td>${strategy[field?node_name]}</td></#list></tr>
</#list>
</table>
</#if>

<h2>Monthly performance</h2>
<table>
<tr><th>Year</th><th>Jan</th><th>Feb</th><th>Mar</th><th>Apr</th><th>May</th><th>Jun</th><th>Jul</th><th>Aug</th><th>Sep</th><th>Oct</th><th>Nov</th><th>Dec</th><th>Year</th></tr>
<#list r.MonthlyPerformance.stats as year>
<tr><th>${year.@year}</th><#list year.stat as month><td>${month}</td></#list></tr>
</#list>
</table>

<#list r.Charts.chart as chart>
<#if chart != "none">
<h2>${chart.@name}</h2>
<img src="${chart?url('UTF-8')}" alt="${chart.@name}"/>
</#if>
</#list>

<#if r.Trades?has_content>
<h2>Trades</h2>
<table>
<tr><#list r.Trades.Colums.column as column><th>${column}</th></#list></tr>
<#list r.Trades.Trade as trade>
<tr><#list trade.value as value><td>${value}</td></#list></tr>
</#list>
</table>
</#if>
</body>
</html>
