# The WebBrowser layout in the plain form that LoadLayout reads: one view a line,
# "<field name> <class>", each filling the page, later lines on top.
chrom com.uwebview.ultimatewebview
b4xgifview1 ru.syvirix.Pomogalina.b4xgifview
