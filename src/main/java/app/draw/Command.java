package app.draw;

/**
 * The viewer commands. Each CommandAction carries one of them and runs the matching JillusViewer
 * method.
 */
enum Command {
  prevFile, nextFile, open, print, pageSetup, openPreview, closePreview,
  navigationMode, panMode, interactiveMode, magnifyMode, birdsEyeMode,
  zoomPlus, zoomMinus, rotateClockwise, rotateCounterclockwise, fitWindow, fitVertical, fitHorizontal,
  hotspotHighlight, hotspotCombo, scrollbarToggle, invertColors, fitActual, thumbnails, convertToPdf,
  nextPage, prevPage, toggleRasterQuality, redlineMode, redlineOptions,
  redlineLineMode, redlineRectMode, redlineEllipseMode, redlineFreehandMode, redlineTextMode,
  redlineHighlightMode, redlineToolMode, help
}
