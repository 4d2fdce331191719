/*
 * Draws a layer filled with one animated color, unless it is marked hidden. The constructor passes
 * the model's stroke and paint settings to the base class. It registers the color animation with
 * this layer as an update listener and with the owning base layer. A value callback can override
 * that animation or add a color filter animation. draw copies the current values into the
 * inherited paint before the base drawing runs.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

public class ColorLayer extends AnimatableLayer {
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    @Nullable public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorLayer(LottieDrawable lottieDrawable, BaseLayer layerModel, LayerModel solidLayer) {
        super(
                lottieDrawable,
                layerModel,
                solidLayer.getCapType().toPaintCap(),
                solidLayer.getJoinType().toPaintJoin(),
                solidLayer.getMiterLimit(),
                solidLayer.getOpacity(),
                solidLayer.getWidth(),
                solidLayer.getLineDashPattern(),
                solidLayer.getDashOffset()
        );
        this.layer = layerModel;
        this.name = solidLayer.getName();
        this.hidden = solidLayer.isHidden();
        this.opacityAnimation = solidLayer.getColor().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layerModel.addAnimation(opacityAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == PropertyFactory.OPACITY) {
            opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == PropertyFactory.COLOR_FILTER) {
            // The old filter animation is removed first so the base layer never keeps a stale one
            // beside its replacement; a null callback only clears it.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackAnimation<>(
                        (LottieValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // The cast requires the color animation to be a ColorKeyframeAnimation, otherwise a
        // ClassCastException is thrown; the color must be set before super.draw reads the paint.
        this.paint.setColor(((ColorKeyframeAnimation)opacityAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            this.paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override public String getName() {
        return name;
    }
}
