package app.pfc.ui
