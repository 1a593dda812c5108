package com.garvolin.siftlia.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/** Clase de utilidades para obtener rápidamente las medidas de objetos a 2 dimensiones (ancho y alto).<br><br>
 *  INSTANCIACIÓN:<br>
 *  La clase Vector2 se instancia llamando a los métodos "instance..." u "instance" correspondientes, por lo que no
 *  tiene constructor público.<br><br>
 *  DISTINTOS TIPOS DE DIMENSIONES:<br>
 *  Se pueden obtener coordenadas y dimensiones de objetos en forma entera o flotante.<br> Será el propio
 *  desarrollador el que decida, como bueno, qué dimensión tener en cuenta.<br><br>
 *  PROPIEDADES:<br>
 *  Existen las siguientes propiedades para obtener las medidas deseadas.<br>
 *  En un momento dado podrá elegir entre las integrales y las flotantes.<br>Junto a una variantes de dimensiones
 *  enteras y flotantes se ha añadido la propiedad de top y bottom. No solo
 *  contienen información básica, sino que almacena en sí su posición.<br><br>
 *  dimensión:<br>
 *  	nWidth, nHeight<br>
 *  	fWidth, fHeight<br><br>
 *  coordinadas:<br>
 *   	nX, nY<br>
 *   	fX, fY<br><br>
 *  top y bottom:<br>
 *      nTop, nBottom<br>
 *      fTop, fBottom;<br>
 *****************************************************************************************************************/

public class Vector2
{
	/**
	 * -1 marks a field as unset. The *Exist checks and toString test for it, so a real coordinate
	 * or size of -1 reads as missing.
	 */
	public int nX = -1, nY = -1;				// [posición x,y]
	public float fX = -1, fY = -1;

	public int nWidth = -1, nHeight = -1;		// [ancho, alto]
	public float fWidth = -1, fHeight = -1;

	public int nTop = -1, nBottom = -1;			// [top/bottom position]
	public float fTop = -1, fBottom = -1;


	@Override
	public String toString()
	{
		String sOut = "";
		sOut += (fWidth != -1 || fHeight != -1) ? "[dimen = " + fWidth + " x " + fHeight + "]" : "";
		sOut += (fX 	!= -1 || fX		!= -1) ? "[pos = " + fX + " x " + fY + "]" : "";
		sOut += (fTop 	!= -1 || fBottom!= -1) ? "[top/bottom = " + fTop + " x " + fBottom + "]" : "";

		if (sOut.equals("")) sOut = "[dimen = " + fWidth + " x " + fHeight + "][pos = " + fX + " x " + fY + "][top/bottom = " + fTop + " x " + fBottom + "]";

		return sOut;
	}


	////////////////////////////////////////////////////////////////////////////////////////////////// BLOQUE CONSTRUCTOR Y CONSTRUCTORES
	private Vector2(){}

	
	public static  Vector2 instance()															{return new Vector2();}
	public static  Vector2 instanceCoord(int nPosX, int nPosY)									{Vector2 mPos = new Vector2(); mPos.coord(nPosX, nPosY); return mPos;}
	public static  Vector2 instanceCoord(float fPosX, float fPosY)								{Vector2 mPos = new Vector2(); mPos.coord(fPosX, fPosY); return mPos;}
	/**
	 * A null event gives an empty vector with coordinates left at -1 rather than an exception.
	 */
	public static  Vector2 instanceCoordFromTouchEvent(MotionEvent motionEvent)					{Vector2 mVector = new Vector2(); if (motionEvent != null) mVector.coord(motionEvent.getX(), motionEvent.getY()); return mVector;}
	public static  Vector2 instancePosition(float fTop, float fBottom)							{Vector2 mPosition = new Vector2(); mPosition.position(fTop, fBottom); return mPosition;}
	public static  Vector2 instancePosition(int nTop, int nBottom)								{Vector2 mPosition = new Vector2(); mPosition.position(nTop, nBottom); return mPosition;}
	public static  Vector2 instanceDimen(int nWidth, int nHeight)								{Vector2 mDimen = new Vector2(); mDimen.dimen(nWidth, nHeight); return mDimen;}
	public static  Vector2 instanceDimen(float fWidth, float fHeight)							{Vector2 mDimen = new Vector2(); mDimen.dimen(fWidth, fHeight); return mDimen;}
	/**
	 * Width and height are in pixels, as DisplayMetrics reports them for the display at call time.
	 */
	public static  Vector2 instanceScreenDim(Context mContext)									{DisplayMetrics dimen = mContext.getResources().getDisplayMetrics(); Vector2 mDimen = new Vector2(); mDimen.dimen(dimen.widthPixels, dimen.heightPixels); return mDimen;}
	/**
	 * Returns null for null input. Top and bottom are copied from the int fields, so the copy's
	 * fTop and fBottom are whole numbers.
	 */
	public static  Vector2 copyByValue(Vector2 mOther)											{if (mOther == null) return null; Vector2 mNow = new Vector2(); mNow.dimen(mOther.fWidth, mOther.fHeight); mNow.coord(mOther.fX, mOther.fY); mNow.position(mOther.nTop, mOther.nBottom); return mNow;}


	////////////////////////////////////////////////////////////////////////////////////////////////// BLOQUE ENCADENAMIENTO DE PARÁMETROS
	public Vector2  dimen(int nWidth, int nHeight)												{this.nWidth = nWidth; this.nHeight = nHeight; this.fWidth = nWidth; this.fHeight = nHeight; return this;}
	/**
	 * Int fields are derived by casting, which truncates toward zero: 2.9 gives 2 and -0.5 gives
	 * 0. The coord and position float overloads do the same.
	 */
	public Vector2  dimen(float fWidth, float fHeight)											{this.fWidth = fWidth; this.fHeight = fHeight; this.nWidth = (int)fWidth; this.nHeight = (int)fHeight; return this;}
	public Vector2  coord(int nPosX, int nPosY)													{this.nX = nPosX; this.nY = nPosY; this.fX = nPosX; this.fY = nPosY; return this;}
	public Vector2  coord(float fPosX, float fPosY)												{this.fX = fPosX; this.fY = fPosY; this.nX = (int)fPosX; this.nY = (int)fPosY; return this;}
	public Vector2	position(int nTop, int nBottom)												{this.fTop = nTop; this.fBottom = nBottom; this.nTop = nTop; this.nBottom = nBottom; return this;}
	public Vector2  coordFromTouchEvent(MotionEvent mMotionEvent)								{if (mMotionEvent != null) coord(mMotionEvent.getX(), mMotionEvent.getY()); return this;}
	public Vector2	position(float fTop, float fBottom)											{this.fTop = fTop; this.fBottom = fBottom; this.nTop = (int)fTop; this.nBottom = (int)fBottom; return this;}


	////////////////////////////////////////////////////////////////////////////////////////////////// BLOQUE DE EQUIVALENCIA y UNICIDAD DE PARÁMETROS
	public boolean  equalCoords(int nPosX, int nPosY)											{return (this.nX == nPosX && this.nY == nPosY);}
	/**
	 * The int and float overloads compare only their own fields. For example, x values of 2.3 and
	 * 2.7 both equal the int 2.
	 */
	public boolean  equalCoords(float fPosX, float fPosY)										{return (this.fX == fPosX && this.fY == fPosY);}
	/**
	 * All four fields must match, both ints and floats. A null argument is never equal.
	 */
	public boolean  equalCoords(Vector2 mPosition)												{if (mPosition == null) return false; return (this.nX == mPosition.nX && this.nY == mPosition.nY && this.fX == mPosition.fX && this.fY == mPosition.fY);}
	public boolean	equalPositions(int nTop, int nBottom)										{return (this.nTop == nTop && this.nBottom == nBottom);}
	public boolean	equalPositions(float fTop, float fBottom)									{return (this.fTop == fTop && this.fBottom == fBottom);}
	public boolean	equalPositions(Vector2 mPosition)											{if (mPosition == null) return false; return (this.nTop == mPosition.nTop && this.nBottom == mPosition.nBottom && this.fTop == mPosition.fTop && this.fBottom == mPosition.fBottom);}
	public boolean	equalDimens(int nWidth, int nHeight)										{return (this.nWidth == nWidth && this.nHeight == nHeight);}
	public boolean	equalDimens(float fWidth, float fHeight)									{return (this.fWidth == fWidth && this.fHeight == fHeight);}
	public boolean	equalDimens(Vector2 mDimen)													{if (mDimen == null) return false; return (this.nWidth == mDimen.nWidth && this.nHeight == mDimen.nHeight && this.fWidth == mDimen.fWidth && this.fHeight == mDimen.fHeight);}


	////////////////////////////////////////////////////////////////////////////////////////////////// BLOQUE APIs
	public float    getAspectRatio()															{return fWidth / nHeight;}
	/**
	 * Goes through the float overload so the int and float fields stay in step after the swap.
	 */
	public void  	swapDimensions() 															{dimen(fHeight, fWidth);}
	public void 	swapCoordinates()															{coord(fY, fX);}
	/**
	 * Both axes must differ from -1.
	 */
	public boolean  coordinatesExist()															{return (fX != -1 && fY != -1);}
	public boolean  dimensionsExist()															{return (fWidth != -1 && fHeight != -1);}
	public boolean  positionsExist()															{return (fTop != -1 && fBottom != -1);}
	/**
	 * Same copy rules as copyByValue, including whole-number top and bottom, but it never returns
	 * null.
	 */
	public Vector2  cloneByValue()																{Vector2 mNow = new Vector2(); mNow.dimen(this.fWidth, this.fHeight); mNow.coord(this.fX, this.fY); mNow.position(this.nTop, this.nBottom); return mNow;}
}
