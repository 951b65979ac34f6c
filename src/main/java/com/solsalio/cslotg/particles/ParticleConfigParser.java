/*
 * Turns a particle-effect XML document into a ParticleConfig while a SAX parser walks it.
 * startElement reads the rates from the ParticleSystem element and raises a flag on entering an
 * Emitter, Initializer or Modifier section. Each child element inside an open section is sent by
 * tag name to addEmitter, addInitializer or addModifier. These read float attributes, scale
 * positions and sizes by the screen ratios, and store the AndEngine objects they build in the
 * config. endElement lowers the flags again. An unrecognised child name throws
 * SAXNotSupportedException and aborts the parse, and getConfig hands back the result once parsing
 * is done.
 */
package com.solsalio.cslotg.particles;

import android.opengl.GLES20;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleOutlineParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

public class ParticleConfigParser extends DefaultHandler {

    /**
     * True between the Emitter start and end tags; any element seen while it is set is treated as
     * an emitter definition, and the two flags below work the same way for their sections.
     */
    private boolean inEmitter;
    private boolean inInitializer;
    private boolean inModifier;
    private final StringBuilder text = new StringBuilder();

    /**
     * One config per parser instance, so every document parsed with this handler adds to the same
     * object.
     */
    private ParticleConfig config;

    public ParticleConfigParser() {
        config = new ParticleConfig();
    }

    @Override
    public void startElement(final String uri, final String ln, final String name, final Attributes attrs) throws SAXNotSupportedException {

        // Elements are matched by local name only; the qualified name argument is not used.
        if (ln.equals("ParticleSystem")) {
            readParticleSystem(ln, attrs);

        } else if (ln.equals("Emitter")) {
            this.inEmitter = true;
        } else if (ln.equals("Initializer")) {
            this.inInitializer = true;
        } else if (ln.equals("Modifier")) {
            this.inModifier = true;
        }
        // The section tag itself is excluded, so for <Emitter><CircleParticleEmitter
        // .../></Emitter> only CircleParticleEmitter reaches addEmitter. Because of the else-if
        // order, if sections were nested an emitter would win over an initializer, and an
        // initializer over a modifier.
        if (this.inEmitter && !ln.equals("Emitter")) {
            addEmitter(ln, attrs);
        }else if(this.inInitializer && !ln.equals("Initializer")){
            addInitializer(ln, attrs);
        } else if(this.inModifier && !ln.equals("Modifier")){
            addModifier(ln, attrs);
        }
    }

    /**
     * All three attributes are mandatory integers; a missing or non-integer value throws and stops
     * the parse, so rateMax="12.5" fails.
     */
    private void readParticleSystem(String pLocalName, Attributes pAttributes) {
        this.config.setRateMax(SAXUtils.getIntAttributeOrThrow(pAttributes, "rateMax"));
        this.config.setRateMin(SAXUtils.getIntAttributeOrThrow(pAttributes, "rateMin"));
        this.config.setParticleMax(SAXUtils.getIntAttributeOrThrow(pAttributes, "particleMax"));
    }

    /**
     * Positions and sizes in the XML are multiplied by RATIO_WIDTH or RATIO_HEIGHT, so
     * centerY="-4" with RATIO_HEIGHT 1.5 becomes -6, and radiusX="32" with RATIO_WIDTH 2 becomes
     * 64. Every call replaces the config's single emitter.
     */
    private void addEmitter(String pLocalName, Attributes pAttributes) throws SAXNotSupportedException {
//      <PointParticleEmitter centerX="0" centerY="-4"/>
      if(pLocalName.equals("PointParticleEmitter")) {
          final float centerX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerX")*StaticInfo.RATIO_WIDTH;
          final float centerY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerY")*StaticInfo.RATIO_HEIGHT;
          this.config.setEmitter(new PointParticleEmitter(centerX, centerY));
//      <CircleParticleEmitter centerX="0" centerY="-4" radiusX="32" radiusY="32"/>
      }else if(pLocalName.equals("CircleParticleEmitter")) {
          final float centerX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerX")*StaticInfo.RATIO_WIDTH;
          final float centerY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerY")*StaticInfo.RATIO_HEIGHT;
          final float radiusX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "radiusX")*StaticInfo.RATIO_WIDTH;
          final float radiusY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "radiusY")*StaticInfo.RATIO_HEIGHT;
          // Separate X and Y radii allow an ellipse, and each radius is scaled on its own axis.
          this.config.setEmitter(new CircleParticleEmitter(centerX, centerY, radiusX, radiusY));
//          <CircleOutlineParticleEmitter centerX="0" centerY="-4" radiusX="32" radiusY="32"/>
      }else if(pLocalName.equals("CircleOutlineParticleEmitter")) {
          final float centerX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerX")*StaticInfo.RATIO_WIDTH;
          final float centerY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerY")*StaticInfo.RATIO_HEIGHT;
          final float radiusX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "radiusX")*StaticInfo.RATIO_WIDTH;
          final float radiusY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "radiusY")*StaticInfo.RATIO_HEIGHT;
          this.config.setEmitter(new CircleOutlineParticleEmitter(centerX, centerY, radiusX, radiusY));
          
//          <RectangleParticleEmitter centerX="0" centerY="-4" width="64" height="64"/>
      }else if(pLocalName.equals("RectangleParticleEmitter")) {
          final float centerX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerX")*StaticInfo.RATIO_WIDTH;
          final float centerY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerY")*StaticInfo.RATIO_HEIGHT;
          final float width = SAXUtils.getFloatAttributeOrThrow(pAttributes, "width")*StaticInfo.RATIO_WIDTH;
          final float height = SAXUtils.getFloatAttributeOrThrow(pAttributes, "height")*StaticInfo.RATIO_HEIGHT;
          this.config.setEmitter(new RectangleParticleEmitter(centerX, centerY, width, height));
//          <RectangleOutineParticleEmitter centerX="0" centerY="-4" width="64" height="64"/>
      }else if(pLocalName.equals("RectangleOutineParticleEmitter")) {
          final float centerX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerX")*StaticInfo.RATIO_WIDTH;
          final float centerY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "centerY")*StaticInfo.RATIO_HEIGHT;
          final float width = SAXUtils.getFloatAttributeOrThrow(pAttributes, "width")*StaticInfo.RATIO_WIDTH;
          final float height = SAXUtils.getFloatAttributeOrThrow(pAttributes, "height")*StaticInfo.RATIO_HEIGHT;
          this.config.setEmitter(new RectangleOutlineParticleEmitter(centerX, centerY, width, height));
      }else{
          // Any other element inside Emitter aborts parsing with this exception.
          throw new SAXNotSupportedException("NOT SUPPORTED EMITTER");
      }
  }

  /**
   * Attributes are read by position as value1 to value4, whatever they mean for the element. Each
   * recognised element appends one initializer, so initializers apply in document order.
   */
  private void addInitializer(String pLocalName, Attributes pAttributes) throws SAXNotSupportedException {
    if(pLocalName.equals("AlphaParticleInitializer")) {
    	final float alpha = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
    	final AlphaParticleInitializer<Sprite> alphaIni=new AlphaParticleInitializer<Sprite>(alpha);
        this.config.getInitializers().add(alphaIni);
    }else if(pLocalName.equals("AccelerationParticleInitializer")) {
    	final float minAccelerationX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
    	final float maxAccelerationX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value2");
    	final AccelerationParticleInitializer<Sprite> accelerationIni=new AccelerationParticleInitializer<Sprite>(minAccelerationX,maxAccelerationX);
        this.config.getInitializers().add(accelerationIni);
    }else if(pLocalName.equals("BlendParticleInitializer")) {
    	// Reads no attributes; the blend function is always source alpha with destination alpha.
    	final BlendFunctionParticleInitializer<Sprite> blendIni=new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_DST_ALPHA);
		this.config.getInitializers().add(blendIni);
    }else if(pLocalName.equals("ColorParticleInitializer")) {
		// Colour channels are written on a 0–255 scale and converted to 0–1, so value1="255" gives
		// 1.0 and value1="128" gives about 0.502.
		final float red = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1") / 255;
		final float green = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value2") / 255;
		final float blue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value3") / 255;
		final ColorParticleInitializer<Sprite> colorIni=new ColorParticleInitializer<Sprite>(red, green, blue);
		this.config.getInitializers().add(colorIni);
    }else if(pLocalName.equals("ExpireParticleInitializer")) {
		// value1 is each particle's lifetime in seconds.
		final float expire = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
		final ExpireParticleInitializer<Sprite> expireIni=new ExpireParticleInitializer<Sprite>(expire);
		this.config.getInitializers().add(expireIni);
    }else if(pLocalName.equals("GravityParticleInitializer")) {
		final float minX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
		final float maxX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value2");
		final float minY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value3");
		final float maxY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value4");
		// setAcceleration replaces the acceleration set by the constructor with a random range: X
		// from value1 to value2, and Y from value3 to value4.
		final GravityParticleInitializer<Sprite> gravityIni=new GravityParticleInitializer<Sprite>();
		gravityIni.setAcceleration(minX, maxX, minY, maxY);
		this.config.getInitializers().add(gravityIni);
    }else if(pLocalName.equals("RotationParticleInitializer")) {
		final float angle = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
		final RotationParticleInitializer<Sprite> rotationIni=new RotationParticleInitializer<Sprite>(angle);
		this.config.getInitializers().add(rotationIni);
    }else if(pLocalName.equals("ScaleParticleInitializer")) {
		// Only one value is read, so every particle gets the same scale.
		final float maxScale = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
		final ScaleParticleInitializer<Sprite> scaleIni=new ScaleParticleInitializer<Sprite>(maxScale);
		this.config.getInitializers().add(scaleIni);
    }else if(pLocalName.equals("VelocityParticleInitializer")) {
		final float maxVelocity = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value1");
		final VelocityParticleInitializer<Sprite> velocityIni=new VelocityParticleInitializer<Sprite>(maxVelocity);
		this.config.getInitializers().add(velocityIni);
    }else{
        // Unknown initializer names abort parsing rather than being skipped.
        throw new SAXNotSupportedException("NOT SUPPORTED INITIALIZER");
    }
  }
  /**
   * timeFrom and timeTo are seconds into each particle's life, and the valueFrom/valueTo pairs
   * give the start and end of the change, numbered 1 to 3 for modifiers with several channels.
   */
  private void addModifier(String pLocalName, Attributes pAttributes) throws SAXNotSupportedException
  {
    if(pLocalName.equals("AlphaParticleModifier")) {
    	final float fromTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeFrom");
    	final float toTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeTo");
    	final float fromValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom1");
    	final float toValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo1");
    	final AlphaParticleModifier<Sprite> pModifier=new AlphaParticleModifier<Sprite>(fromTime,toTime,fromValue,toValue);
        this.config.getModifiers().add(pModifier);
    }else if(pLocalName.equals("OffCameraExpireParticleModifier")) {
		// ignored
    }else if(pLocalName.equals("ColorParticleModifier")) {
		final float fromTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeFrom");
		final float toTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeTo");
		final float fromRedValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom1");
		final float toRedValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo1");
		final float fromGreenValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom2");
		final float toGreenValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo2");
		final float fromBlueValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom3");
		final float toBlueValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo3");
		// These colour values are passed on as written, without the /255 conversion that the
		// colour initializer applies, so they go in on the 0–1 scale the engine uses.
		final ColorParticleModifier<Sprite> pModifier=new ColorParticleModifier<Sprite>(fromTime,toTime,fromRedValue, toRedValue ,fromGreenValue, toGreenValue ,fromBlueValue, toBlueValue);
		this.config.getModifiers().add(pModifier);
    }else if(pLocalName.equals("RotationParticleModifier")) {
		final float fromTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeFrom");
		final float toTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeTo");
		final float fromValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom1");
		final float toValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo1");
		final RotationParticleModifier<Sprite> pModifier=new RotationParticleModifier<Sprite>(fromTime,toTime,fromValue, toValue);
		this.config.getModifiers().add(pModifier);
    }else if(pLocalName.equals("ScaleParticleModifier")) {
		final float fromTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeFrom");
		final float toTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "timeTo");
		final float fromValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueFrom1");
		final float toValue = SAXUtils.getFloatAttributeOrThrow(pAttributes, "valueTo1");
		final ScaleParticleModifier<Sprite> pModifier=new ScaleParticleModifier<Sprite>(fromTime,toTime,fromValue, toValue);
		this.config.getModifiers().add(pModifier);
    }else{
    	// Unknown modifier names abort parsing; OffCameraExpireParticleModifier is the one name
    	// accepted without adding anything.
    	throw new SAXNotSupportedException("NOT SUPPORTED MODIFIER");
    }
  }
    
    @Override
    public void characters(final char[] pCharacters, final int pStart, final int pLength) {
        text.append(pCharacters, pStart, pLength);
    }

    @Override
    public void endElement(final String uri, final String ln, final String name) {
        // Only section end tags change state; end tags of the child elements are ignored.
        if (ln.equals("Emitter")) {
            this.inEmitter = false;
        } else if (ln.equals("Initializer")) {
            this.inInitializer = false;
        } else if (ln.equals("Modifier")) {
            this.inModifier = false;
        }
    }

    /**
     * Useful only after parsing has finished; it returns the same object that was being filled,
     * not a copy.
     */
    public ParticleConfig getConfig() {
        return config;
    }
}
