/*
 * Computes sunrise and sunset hours for a date, position and time-zone offset stored through
 * range-checked setters. riseSetTimes samples the sine of the sun's altitude through
 * sinAltitudeAt. That method combines sunRaDec's declination and right ascension with
 * siderealTime, and both are derived from modifiedJulianDay. riseSetTimes then fits parabolas to
 * find where the altitude crosses a target. The fields start at zero and are used as they are, so
 * the setters need to run before any computation. Hours with no crossing come back as infinities,
 * which formatTime shows as dashes.
 */
package unnamed;

public class SunTimes
{
	private float latitude = 0.0f;
	
	private float longitude = 0.0f;
	
	private double timeZone = 0;

	private int year = 0;
	
	private int month = 0;
	
	private int day = 0;

	public float getLatitude() 
	{
		return latitude;
	}

	public void setLatitude(float latitude) 
	{
		if (Math.abs(latitude) > 90)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.latitude = latitude;
	}

	public float getLongitude() 
	{
		return longitude;
	}

	public void setLongitude(float longitude) 
	{
		if (Math.abs(longitude) > 180)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.longitude = longitude;
	}

	public void setTimeZone(double timezone) 
	{
		if (Math.abs(timezone) > 13)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.timeZone = timezone;
	}

	public void setYear(int year) 
	{
		if (year < 1500 || year > 3000)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.year = year;
	}

	public void setMonth(int month) 
	{
		if (month < 1 || month > 12)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.month = month;
	}

	public void setDay(int day) 
	{
		if (day < 1 || day > 31)
		{
			throw new IllegalArgumentException(ResourceStrings.get(1013));
		}
		this.day = day;
	}

	/** day number of the date relative to the modified julian day epoch */
	private double modifiedJulianDay() 
	{
		double mjdOffset = 2400000.5;
		int y = year;
		int m = month;
		int f = day;

		// Integer arithmetic throughout; (m - 14) / 12 is -1 for January and February and 0
		// otherwise, moving those months to the previous year. For 2000-01-01 the sum is 2451545,
		// giving 51544.5.
		return 1461 * (y + 4800 + (m - 14) / 12) / 4 + 367 * (m - 2 - 12 * ((m - 14) / 12)) / 12
				- 3 * ((y + 4900 + (m - 14) / 12) / 100) / 4 + f - 32075 - mjdOffset;
	}

	private double sinAltitudeAt(double hour) 
	{
		double lat = latitude;

		double rd[] = sunRaDec(hour);
		// The hour angle in degrees is sidereal time minus right ascension, both in hours, times
		// 15.
		double ha = 15 * (siderealTime(hour) - rd[1]);
		return sinDeg(lat) * sinDeg(rd[0]) + cosDeg(lat) * cosDeg(rd[0]) * cosDeg(ha);
	}

	private double siderealTime(double hour) 
	{
		double lng = longitude;
		double tz = timeZone;

		// The local hour becomes universal time by subtracting the zone offset: with tz 2 and hour
		// 12, jd gains 10/24 of a day.
		double jd = Math.floor(modifiedJulianDay()) - tz / 24 + hour / 24.0;
		double d = Math.floor(jd);
		double h = (jd - d) * 24;
		double t = (d - 51544.5) / 36525.0;
		double gst = 24 * fraction((6.697374558 + 1.0027379093 * h
				+ (8640184.812866 + (0.093104 - 0.0000062 * t) * t) * t / 3600.0 + lng / 15.0) / 24.0);
		return gst;
	}

	public double[] sunRaDec(double hour) 
	{
		double tz = timeZone;
		
		// cosine and sine of the obliquity of the ecliptic
		double cosObliquity = 0.91748;
		double sinObliquity = 0.39778;
		double[] ad = new double[2];

		// Julian centuries from day 51544.5, using the same local-to-universal shift as
		// siderealTime.
		double t = (Math.floor(modifiedJulianDay()) - tz / 24 + hour / 24.0 - 51544.5) / 36525.0;
		double l = 2 * Math.PI * fraction(0.993133 + 99.997361 * t);
		l = 2 * Math.PI * fraction(0.7859453 + l / (2 * Math.PI)
				+ (6191.2 * t + (6893.0 * Math.sin(l) + 72.0 * Math.sin(l * 2.0))) / 1296.0e3);

		double sl = Math.sin(l);
		double x = Math.cos(l);
		double y = cosObliquity * sl;
		double z = sinObliquity * sl;
		double rho = Math.sqrt(1.0 - z * z);
		// 180 / PI
		ad[0] = 57.29577951308232 * MathUtil.atan2(z, rho);
		// 24 / PI
		ad[1] = 7.639437268410976 * MathUtil.atan2(y, x + rho);
		// atan2 can give a negative angle, so right ascension is wrapped into 0 to 24 hours.
		if (ad[1] < 0)
		{
			ad[1] += 24;
		}
		return ad;
	}

	private boolean isFinite(double d) 
	{
		return d != Double.POSITIVE_INFINITY && d != Double.NEGATIVE_INFINITY;
	}

	public double[] riseSetTimes(double al) 
	{
		double[] rst = new double[2];

		double sn, y0, y1, y2, quad0, a, b, c;
		double ze1 = 0, ze2 = 0;
		double rs, ps;
		int numZeros = 0;
		double xe = 0, ye = 0, h;
		double t;

		sn = sinDeg(al);
		// The sign at local midnight sets the no-crossing result: positive infinity if the sun
		// starts above the altitude, negative infinity if below.
		y0 = sinAltitudeAt(0.) - sn;

		if (y0 > 0) 
		{
			rs = Double.POSITIVE_INFINITY;
			ps = Double.POSITIVE_INFINITY;
		} 
		else 
		{
			rs = Double.NEGATIVE_INFINITY;
			ps = Double.NEGATIVE_INFINITY;
		}
		// Each step fits a parabola through hours t-1, t and t+1, with x measured from t, so roots
		// within plus or minus 1 fall inside this window.
		for (t = 1.0; t <= 24.0; t += 2) 
		{
			y1 = sinAltitudeAt(t) - sn;
			y2 = sinAltitudeAt(t + 1) - sn;
			a = 0.5 * (y0 + y2) - y1;
			b = 0.5 * (y2 - y0);
			c = y1;
			// xe is the parabola's vertex and ye its value there.
			xe = -b / (2 * a);
			ye = (a * xe + b) * xe + c;
			quad0 = b * b - 4 * a * c;
			numZeros = 0;
			if (quad0 >= 0) 
			{
				h = 0.5 * Math.sqrt(quad0) / Math.abs(a);
				ze1 = xe - h;
				ze2 = xe + h;
				if (Math.abs(ze1) <= 1)
				{
					numZeros += 1;
				}
				if (Math.abs(ze2) <= 1)
				{
					numZeros += 1;
				}
				// If the smaller root lies before the window, the larger one is the only root
				// inside, so it moves into ze1 for the single-crossing case.
				if (ze1 < -1)
				{
					ze1 = ze2;
				}
			}
			switch (numZeros) 
			{
				case 1:
					// A negative start that crosses upward is a rise; otherwise it is a set.
					if (y0 < 0)
					{
						rs = t + ze1;
					}
					else
					{
						ps = t + ze1;
					}
					break;

				case 2:
					// A vertex below zero means a dip: the earlier root is the set and the later
					// root the rise.
					if (ye < 0) 
					{
						rs = t + ze2;
						ps = t + ze1;
					} 
					else 
					{
						rs = t + ze1;
						ps = t + ze2;
					}
					break;
			}
			// The right sample becomes the next window's left sample, so each step computes only
			// two new altitudes.
			y0 = y2;
			if (isFinite(rs) && isFinite(ps))
			{
				break;
			}
		}
		if (isFinite(rs))
		{
			// Wraps into 0 to 24; the last window can yield 24.0, which becomes 0.0.
			rs = mod(rs, 24);	
		}
		if (isFinite(ps))
		{
			ps = mod(ps, 24);
		}
		rst[0] = rs;
		rst[1] = ps;
		return rst;
	}

	private double mod(double a, double b) 
	{
		double r = a % b;
		if (r < 0)
		{
			r += b;
		}
		return r;
	}

	private double fraction(double d) 
	{
		// Truncation goes toward zero, so negatives need the added 1: -0.25 becomes 0.75.
		d -= truncate(d);
		if (d < 0)
		{
			d += 1;
		}
		return d;
	}

	private int truncate(double x) 
	{
		double a = Math.floor(Math.abs(x));
		int result = (int) a;
		if (x < 0) 
		{
			result = -result;
		}
		return result;
	}

	private double sinDeg(double deg) 
	{
		return Math.sin(deg * 0.017453292519943295);
	}

	private double cosDeg(double deg) 
	{
		return Math.cos(deg * 0.017453292519943295);
	}

	public String toString() 
	{
		double[] t = riseSetTimes(-0.8333333333333334);

		return ResourceStrings.get(1015) + latitude + ";" + ResourceStrings.get(1016) + longitude + ";" + ResourceStrings.get(1019)
				+ timeZone + ";" + ResourceStrings.get(1014) + year + "." + month + "." + day + ";" + ResourceStrings.get(1017)
				+ formatTime(t[0]) + ";" + ResourceStrings.get(1018) + formatTime(t[1]) + ";";
	}

	public String formatTime(double t) 
	{
		// An infinite time, where the sun does not rise or set that day, has no hour to show.
		if (!isFinite(t))
		{
			return "--:--";
		}
		// Minutes are truncated, not rounded: 6.5 shows 06:30 and 6.999 shows 06:59.
		int th = truncate(t), tm = (int) (fraction(t) * 60);
		if (tm == 60) 
		{
			th += 1;
			tm = 0;
		}
		return ((th > 9) ? ("" + th) : ("0" + th)) + ":" + ((tm > 9) ? ("" + tm) : ("0" + tm));
	}
}
