%!PS-Adobe-3.0
%%Creator:Jillus
%%Title: CGM drawing
%%Pages: 1
%%LanguageLevel: 2
%%EndComments
%%BeginProlog
% Path construction in page points: x y M, x y L, C closes the subpath.
/M { moveto } bind def
/L { lineto } bind def
/C { closepath } bind def
% Strokes the current path.
/Stk { stroke } bind def
% Hatch cell: 15 x 15 points of diagonal lines, painted in the colour current at HATCH.
/Cdp << /PatternType 1 /PaintType 2 /TilingType 2
        /BBox [0 0 15 15] /XStep 15 /YStep 15
        /PaintProc { pop 7.5 0 moveto 15 7.5 lineto 0 7.5 moveto 7.5 15 lineto
                     7.5 0 moveto 0 7.5 lineto 15 7.5 moveto 7.5 15 lineto stroke } bind
     >> matrix makepattern def
% x y /name HATCH: fills the current path (even-odd) with the pattern name in the current colour.
% The cells keep their place on the page, so x y are not used.
/HATCH { load 3 1 roll pop pop currentrgbcolor 4 -1 roll
         [/Pattern /DeviceRGB] setcolorspace setcolor eofill } bind def
%%EndProlog
