/*
 * Holds a size, as one value or as a list, in a ScalingMode that scaleValue uses to convert it
 * into plot units based on the plot's extent.
 */
package app.draw;

public class ValueSpec {
	ScalingMode mode;
	float baseScale;
	float[] values;
	float value;

	public ValueSpec(ScalingMode mode, float v, float baseScale) {
		this.mode = mode;
		this.baseScale = baseScale;
		this.value = v;
	}

	public ValueSpec(ScalingMode mode, float[] v, float baseScale) {
		this.mode = mode;
		this.baseScale = baseScale;
		this.values = v;
	}

	/**
	 * 値を取得する。
	 * ValueSpecの値タイプ(mode)に基づき、値補正をする。
	 * @return 補正された値
	 */
	double resolveValue(PlotSettings pls) {
		return scaleValue(this.value, pls);
	}

	/**
	 * 値列のコピーを取得する
	 * @return 値列のコピー
	 */
	public float[] getValues() {
		// Returns a fresh array, so StrokeStyle can scale dash lengths in place without altering
		// this spec.
		float[] copy = new float[this.values.length];

		for (int i = 0; i < this.values.length; i++) {
			copy[i] = this.values[i];
		}
		return copy;
	}

	/**
	 * 値タイプに基づき、値列を補正する。
	 * @param pls 描画情報
	 * @return 補正された値
	 */
	public float[] resolveValues(PlotSettings pls) {
		float[] resolved = new float[this.values.length];

		for (int i = 0; i < this.values.length; i++) {
			resolved[i] = scaleValue(this.values[i], pls);
		}
		return resolved;
	}

	/**
	 * 値を補正する。
	 * ValueSpecの値タイプ(mode)に基づき、値補正をする。
	 * @param v 補正前の値
	 * @param pls 描画情報
	 * @return 補正された値
	 */
	private float scaleValue(float v, PlotSettings pls) {
		// 描画範囲の長い方の辺
		float p =
			(float) Math.max(Math.abs(pls.start.x - pls.end.x), Math.abs(pls.start.y - pls.end.y));

		// p is the longer side of the plot area. With p = 500, a value of 2 stays 2 in ABS,
		// becomes 1 in SCALED and 1000 in FRACTIONAL, and becomes 5 in MM outside METRIC scaling.
		if (mode == ScalingMode.ABS) {
		} else if (this.mode == ScalingMode.SCALED) {
			v = (float)(v * p / 1000.0);
		} else if (this.mode == ScalingMode.FRACTIONAL) {
			v *= p;
		} else if (this.mode == ScalingMode.MM) {
			// Under metric picture scaling an MM value is divided by the zoom instead; a mode not
			// listed here is returned unchanged.
			if (pls.scalingMode == PictureScalingMode.METRIC) {
				v = (float)(v / pls.zoom);
			} else {
				v = (float)(v * p / 200.0);
			}
		}

		return v;
	}
}
