package unnamed;

/**
 * Spreadsheet functions over complex numbers. Each one parses its arguments into Complex, computes
 * with the static helpers below, and returns a NumberValue, a StringValue3 holding the text form,
 * or an error value. An ErrorValueException raised on the way is returned as its error value and
 * is not propagated.
 */
public final class ComplexFunctions {

	/**
	 * Converts real and imaginary coefficients into a complex number as text
	 * 
	 * Syntax
	 * 
	 * COMPLEX(real_num,i_num,suffix) 
	 * COMPLEX(real,imaginary) 
	 * 
	 * Real is the real coefficient of a complex number. I_num is the imaginary coefficient of the complex number.
	 * Suffix is an optional argument, its default value is i.
	 * If suffix is not “i” or “j”, COMPLEX returns the #VALUE! error value.
	 */
    public static final AnnuityFormula COMPLEX = new AbstractFourArgFunction() {

        @Override
        public Value evaluate(Value[] args, EvalContext2 ctx) {

            double real, imag;
            String suffix = "i";
            Notation notation;
            Value result;

            try {
                switch(args.length) {
                case 3:
                	// An empty third argument keeps the default suffix "i". There is no break, so
                	// control falls into the two-argument case, which validates the suffix.
                	if (args[2] != EmptyValue.EMPTY) suffix = ArgEvaluator.toText(args[2], ctx); 
                	// falls through
                case 2:
                	// The comparison is case-sensitive, so "I" or "J" returns #VALUE!. The suffix
                	// is checked before the coefficients are evaluated, so a bad suffix wins over
                	// an error in either coefficient.
                	if (suffix.equals("i")) notation = Notation.IM_TEXT_I;
                	else if (suffix.equals("j")) notation = Notation.IM_TEXT_J;
                	else return ErrorValue.VALUE;
                	real = ArgEvaluator.toNumber(args[0], ctx);
                	imag = ArgEvaluator.toNumber(args[1], ctx);
                	break;
                default:
                	return ErrorValue.VALUE;
                }
                
                // toString drops zero parts: COMPLEX(3,-4,"j") gives "3.0-4.0j" and COMPLEX(0,0)
                // gives "0".
                result = new StringValue3(new Complex(real,imag,notation).toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
        
	/**
	 * Returns the absolute value (modulus) of a complex number
	 * 
	 * Syntax: ABS(x)
	 * Parameter: z - complex number
	 */
    public static final AnnuityFormula ABS = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex x = Complex.parse(args[0], ctx);
                
                // Modulus, e.g. 3+4i gives 5.0. A plain number argument gives its absolute value.
                double absx = ComplexFunctions.abs(x); 
                result = new NumberValue(absx);
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns the imaginary part of a complex number
	 * 
	 * Syntax: IMAG_PART(z)
	 * Parameter: z - the complex number
	 */
    public static final AnnuityFormula IMAG_PART = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                // A plain number argument parses with imag 0, so this returns 0.0 for it.
                result = new NumberValue(z.imag);
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns the argument of a complex number
	 * 
	 * Parameter: input angle: z = re + im * i 
	 * Return: the argument from -PI to PI
	 */
    public static final AnnuityFormula ARG = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                // Zero input raises #DIV/0! inside arg and is returned as that error.
                double argz = ComplexFunctions.arg(z); 
                ArgEvaluator.checkResult(argz);
                result = new NumberValue(argz);
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns the conjugate of a complex number (the imaginary part negated)
	 * 
	 * Syntax: NEGATE(z)
	 * Parameter: z - the complex number
	 */
    public static final AnnuityFormula NEGATE = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex x = Complex.parse(args[0], ctx);
            	// parse builds a new Complex on every call, so flipping the sign in place touches
            	// nothing else. Example: "3+4i" gives "3.0-4.0i".
            	x.imag = -x.imag;
            	
                result = new StringValue3(x.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Returns cos(x)*cosh(y) - sin(x)*sinh(y) i for a complex number z = x + y i
	 * 
	 * Syntax: CONJUGATE(z)
	 * Parameter: z - the complex number
	 */
    public static final AnnuityFormula CONJUGATE = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	// The result is cos(x)*cosh(y) - sin(x)*sinh(y) i, so z = 0 gives "1.0".
            	Complex c = conjugate(z);
                
                result = new StringValue3(c.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };    
    
	/**
	 * Divide two complex numbers
	 * 
	 * Syntax: DIVIDE(z1,z2)
	 * Parameters: 
	 *         z1 : numerator
	 *         z2 : denominator
	 */
    public static final AnnuityFormula DIVIDE = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 2) return ErrorValue.VALUE;
            
            try {
            	Complex z1 = Complex.parse(args[0], ctx);
            	Complex z2 = Complex.parse(args[1], ctx);
            	Complex z = divide(z1, z2);
            	
            	result = new StringValue3(z.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Returns the natural exponent (base e) of x.
	 * 
	 * Syntax: EXP(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula EXP = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                Complex expz = ComplexFunctions.exp(z); 
                
                result = new StringValue3(expz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Returns the natural logarithm to base e of a complex number z
	 * 
	 * Syntax: LOG(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula LOG = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                Complex logz = ComplexFunctions.log(z); 
                
                result = new StringValue3(logz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns the base 10 logarithm of a complex number z
	 * 
	 * Syntax: LOG10(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula LOG10 = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                Complex logz = ComplexFunctions.log10(z); 
                
                result = new StringValue3(logz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
        
	/**
	 * Returns the base 2 logarithm of a complex number z
	 * 
	 * Syntax: LOG2(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula LOG2 = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                Complex logz = ComplexFunctions.log2(z); 
                
                result = new StringValue3(logz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Returns the power of a complex number z by real n as zn
	 * Syntax: POW_REAL(z,n) 
	 * Parameter: 
	 *         z: the complex number
	 *         n: the real power
	 */
    public static final AnnuityFormula POW_REAL = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 2) return ErrorValue.VALUE;
            
            try {
            	Complex c = Complex.parse(args[0], ctx);
            	// The exponent is read as a plain real and is never parsed as complex text.
            	double r = ArgEvaluator.toNumber(args[1], ctx);
            	
                Complex z = ComplexFunctions.pow(c, r); 
                
                result = new StringValue3(z.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Using multiply operation to calculate the product of complex numbers
	 * 
	 * Syntax: MULTIPLY(z1, z2, ...)
	 * Parameters: 
	 * z1: First complex number
	 * z2: Second complex number
	 * ...
	 */
    public static final AnnuityFormula MULTIPLY = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;
            int i;

            if (args.length == 0) return ErrorValue.VALUE;
            
            try {
            	// A single argument is returned reformatted. Suffixes are unified pairwise as the
            	// product builds up, so mixing i and j anywhere gives #NUM!. A plain number takes
            	// the suffix seen so far.
            	Complex z = Complex.parse(args[0], ctx);
            	for (i = 1; i < args.length; i++) {
            	    Complex add = Complex.parse(args[i], ctx);
            	    z = multiply(z, add);
            	}
            	result = new StringValue3(z.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns real part of a complex number
	 * 
	 * Syntax: REAL_PART(z) 
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula REAL_PART = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
                
                result = new NumberValue(z.real);
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
        
	/**
	 * Returns the sine of a complex number z
	 * 
	 * Syntax: SIN(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula SIN = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                Complex sinz = ComplexFunctions.sin(z); 
                
                result = new StringValue3(sinz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Returns the square root of a complex number z.
	 * 
	 * Syntax: SQRT(z)
	 * Parameter: z - a complex number
	 */
    public static final AnnuityFormula SQRT = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 1) return ErrorValue.VALUE;
            
            try {
            	Complex z = Complex.parse(args[0], ctx);
            	
                // sqrt goes through the polar form, so an exact answer can carry rounding residue.
                // SQRT(-4) gives a real part of about 1.2E-16 and an imaginary part of 2.0.
                Complex sqrtz = ComplexFunctions.sqrt(z); 
                
                result = new StringValue3(sqrtz.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };
    
	/**
	 * Subtract two complex numbers
	 * 
	 * Syntax: SUBTRACT(z1,z2)
	 * Parameters: 
	 *         z1 : minuend
	 *         z2 : subtrahend
	 */
    public static final AnnuityFormula SUBTRACT = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;

            if (args.length != 2) return ErrorValue.VALUE;
            
            try {
            	Complex z1 = Complex.parse(args[0], ctx);
            	Complex z2 = Complex.parse(args[1], ctx);
            	Complex z = subtract(z1, z2);
            	
            	result = new StringValue3(z.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Add complex numbers
	 * 
	 * Syntax: ADD(z1,Z2,...)
	 * Parameters: 
	 * z1: First complex number
	 * z2: Second complex number
	 */
    public static final AnnuityFormula ADD = new AbstractFourArgFunction() {

        @Override
		public Value evaluate(Value[] args, EvalContext2 ctx) {

            Value result;
            int i;

            if (args.length == 0) return ErrorValue.VALUE;
            
            try {
            	// As in MULTIPLY, one argument is returned reformatted, and mixing i and j gives
            	// #NUM!.
            	Complex sum = Complex.parse(args[0], ctx);
            	for (i = 1; i < args.length; i++) {
            	    Complex add = Complex.parse(args[i], ctx);
            	    sum = add(sum, add);
            	}
            	result = new StringValue3(sum.toString());
            } catch (ErrorValueException e) {
                result = e.getError();
            }

            return result;
        }
    };

	/**
	 * Mutable holder. The helpers build a fresh output and then assign its fields. notation
	 * records the suffix the number was written with. IM_TEXT_X means there was none, as for a
	 * plain number, and it prints as "i".
	 */
	static final class Complex {
		double real;
		double imag;
		Notation notation;
		
		public Complex(double real, double imag, Notation notation) {
			this.real = real;
			this.imag = imag;
			this.notation = notation;
		}
		
		static Complex parse(Value arg0, EvalContext2 ctx) throws ErrorValueException {
			arg0 = ValueConverter.dereference(arg0, ctx);
			// A numeric argument is a pure real with no suffix, so it combines with i or j
			// operands alike. Booleans are rejected, not read as 0 or 1. An error argument is
			// rethrown as that same error.
			if (arg0 instanceof NumberValue) return new Complex(((NumberValue)arg0).getNumberValue(), 0.0, Notation.IM_TEXT_X);
			if (arg0 instanceof BoolValue) throw new ErrorValueException(ErrorValue.VALUE);
			if (arg0 instanceof ErrorValue) throw new ErrorValueException((ErrorValue)arg0);
			return parseText(ValueConverter.toText(arg0));
		}

		private static Complex parseText(String text) throws ErrorValueException {
			Complex result = null;

			// Attempts run in this order: the whole text as a real, then all but the last
			// character as a pure imaginary, then a split at a '+' or a '-'. Text that fits none of these
			// gives #NUM!.
			text = text.trim();
			try {
				double value = Double.valueOf(text);
				result = new Complex(value, 0.0, Notation.IM_TEXT_X);
			} catch(NumberFormatException e) {
				Notation notation;
				// The whole text is not a plain real, so it must end in i or j. Any other ending
				// is #NUM!.
				if (text.isEmpty()) throw new ErrorValueException(ErrorValue.NUM);
				switch (text.charAt(text.length()-1)) {
				case 'i':
					notation = Notation.IM_TEXT_I;
					break;
				case 'j':
					notation = Notation.IM_TEXT_J;
					break;
				default:
					throw new ErrorValueException(ErrorValue.NUM);
				}
				double value = Double.NaN;
				try {
					// For example "-2.5j" gives 0-2.5j. A bare "i" leaves an empty string, which
					// fails here, finds no split below, and ends in #NUM!.
					value = Double.valueOf(text.substring(0, text.length()-1));
					result = new Complex(0.0, value, notation);
				} catch(NumberFormatException e1) {
					double real = Double.NaN;
					double imag = Double.NaN;
					int after = -1;
					// Tries each '+' from left to right and keeps the first split where both
					// halves parse. The suffix character is excluded from the imaginary half. A
					// '+' at index 0 is never a split point. Example "1e+5+2i": at index 2, "1e"
					// fails; at index 4, real is 100000 and imag is 2. If no '+' split works, each
					// '-' after index 0 is tried, the '-' staying with the imaginary half.
					while ((after = text.indexOf('+', after+1)) > 0) {
						try {
							real = Double.valueOf(text.substring(0, after));
							imag = Double.valueOf(text.substring(after+1, text.length()-1));
							break;
						}
						catch (NumberFormatException e2) {}
					}
					if (Double.isNaN(real) || Double.isNaN(imag)) {
						after = 0;
						while ((after = text.indexOf('-', after+1)) > 0) {
							try {
								real = Double.valueOf(text.substring(0, after));
								imag = Double.valueOf(text.substring(after, text.length()-1));
								break;
							}
							catch (NumberFormatException e2) {}
						}
					}
					
					// A try where the real half parsed but the imaginary half did not can leave
					// real set, so both parts are checked.
					if (Double.isNaN(real) || Double.isNaN(imag)) throw new ErrorValueException(ErrorValue.NUM);					
					result = new Complex(real, imag, notation);
				}
			}
			
			return result;
		}
		
		@Override
		public final String toString() {
			// Parts are compared with ==, so -0.0 also counts as zero. A pure real prints with no
			// suffix, e.g. "5.0".
			if (real == 0.0 && imag == 0.0) return "0";
			if (imag == 0.0) return Double.toString(real);
			StringBuilder sb = new StringBuilder();
			if (real != 0.0) {
				sb.append(Double.toString(real));
				// Only a positive imaginary part needs an explicit '+'. A negative one carries its
				// own '-' from Double.toString: real 3, imag -4, notation J gives "3.0-4.0j", and
				// real 0, imag 2 gives "2.0i".
				if (imag > 0.0) sb.append("+");
			}
			sb.append(Double.toString(imag));
			// IM_TEXT_X prints as "i", so results built only from plain numbers use the default
			// suffix.
			switch (notation) {
			case IM_TEXT_X:
			case IM_TEXT_I:
				sb.append("i");
				break;
			case IM_TEXT_J:
				sb.append("j");
				break;
			default:
				throw new IllegalStateException();
			}
			return sb.toString();
		}
		
	}

	enum Notation {		
		IM_TEXT_X,
		IM_TEXT_I,
		IM_TEXT_J;	
				
		/**
		 * Equal notations stay as they are, IM_TEXT_X yields to the other, and i against j raises
		 * #NUM!. Example: unify(IM_TEXT_X, IM_TEXT_J) is IM_TEXT_J.
		 */
		public static Notation unify(Notation n1, Notation n2) throws ErrorValueException {
			if (n1 != n2) {
				if (n1 == IM_TEXT_X) {
					n1 = n2;
				}
				else if (n2 != IM_TEXT_X) {
					throw new ErrorValueException(ErrorValue.NUM);
				}
			}
			return n1;
		}
	}
	
	/**
	 * Returns the absolute value (modulus) of a complex number
	 * 
	 * @param input: a complex number
	 * 
	 * @return absolute value
	 */
    static double abs(Complex input) {
        // Squaring a part above about 1.3E154 gives Infinity, so such inputs return Infinity.
        return Math.sqrt(input.real * input.real+ input.imag * input.imag);
    }
	
	/**
	 * Returns the power of a complex number z by real n as zn
	 * 
	 * @param input: a complex number
	 * @param power: a real number
	 * 
	 * @return the nth power of input
	 */
    static Complex pow(Complex input, double power) {
        Complex output = new Complex(0.0, 0.0, input.notation);
        double theta = Math.atan2(input.imag, input.real);
        // Raising the squared modulus to power/2 gives |z|^power without a separate square root.
        // Example: 3+4i to the power 2 gives 25^1 = 25 and angle 2*atan2(4,3) ≈ 1.8546, so about
        // -7+24i. Zero input has angle 0, so any positive power gives 0 and power 0 gives 1.
        double r = Math.pow(input.real * input.real + input.imag * input.imag, 0.5 * power);
        output.real = r * Math.cos(theta * power);
        output.imag = r * Math.sin(theta * power);

        return output;
    }

	/**
	 * Divide two complex numbers
	 * 
	 * @param c1: nominator 
	 * @param c2: denominator
	 * 
	 * @return c1/c2; a zero denominator raises #DIV/0!
	 */
    static Complex divide(Complex input1, Complex input2) throws ErrorValueException {
        // Notation is unified before the zero check, so mixed i/j suffixes give #NUM! even when
        // the denominator is zero.
        Complex output = new Complex(0.0, 0.0, Notation.unify(input1.notation, input2.notation));
       
        if ( input2.real == 0.0 && input2.imag == 0.0) throw new ErrorValueException(ErrorValue.DIV_ZERO);
        else {
            // Multiplies by the conjugate over |z2|^2. Example (1+2i)/(3+4i): den is 25, real is
            // (3+8)/25 = 0.44, imag is (6-4)/25 = 0.08.
            double den  =  input2.real * input2.real + input2.imag * input2.imag;
             output.real = (input1.real * input2.real + input1.imag * input2.imag) / den;
             output.imag = (input1.imag * input2.real - input1.real * input2.imag) / den;
        }

        return output;
    }

	/**
	 * Returns the argument of a complex number
	 *
	 * @param input angle z = re + im * i 
	 * 
	 * @return the argument from -PI to PI
	 */
    static double arg(Complex c) throws ErrorValueException
    {
        double r = 0.0;

        // The axis cases are handled before atan2 so they give exact angles. The negative real
        // axis, including imag -0.0, maps to PI and never to -PI, so the result lies in (-PI, PI].
        if (c.real == 0.0 && c.imag == 0.0) {
            /* undefined for zero. */
            throw new ErrorValueException(ErrorValue.DIV_ZERO);
        } else if (c.real == 0.0) {
            /* on the imaginary axis. */
            r = c.imag > 0.0 ? Math.PI / 2 : -Math.PI / 2;
        } else if (c.imag == 0.0) {
            /* on the real axis */
            r = c.real > 0.0 ? 0.0 : Math.PI;
        } else {
        	r = Math.atan2(c.imag, c.real);
        }

        return r;
    }

	/**
	 * Multiply two complex numbers and return the result.
	 * 
	 * @param c1: A Complex number.
	 * @param c2: A Complex number.
	 * 
	 * @return c1*c2
	 */
    static Complex multiply(Complex c1, Complex c2) throws ErrorValueException
    {
        Complex product = new Complex(0.0, 0.0, Notation.unify(c1.notation, c2.notation));

        // Example: (1+2i)*(3+4i) = (3-8) + (4+6)i = -5+10i.
        product.real = (c1.real * c2.real) - (c1.imag * c2.imag);
        product.imag = (c1.real * c2.imag) + (c1.imag * c2.real);

        return product;
    }
    
	/**
	 * Returns cos(x)*cosh(y) - sin(x)*sinh(y) i for z = x + y i
	 * 
	 * @param z: A complex number.
	 */
    static Complex conjugate(Complex z) {
        Complex conjugate= new Complex(0.0, 0.0, z.notation);
        // Example: z = 0 gives real cos(0)*cosh(0) = 1 and imag 0.
        conjugate.real = Math.cos(z.real)*Math.cosh(z.imag);
        conjugate.imag = -Math.sin(z.real)*Math.sinh(z.imag);
        
        return conjugate;
     }
     
	/**
	 * Subtract c2 from c1.
	 * @param c1: Complex numbers.
	 * @param c2: Complex numbers.
	 * @return difference of two complex numbers
	 */
    static Complex subtract ( Complex c1, Complex c2 ) throws ErrorValueException
    {
        // Example: (5+3i) - (2+1i) = 3+2i. Mixed i/j suffixes raise #NUM! first.
        Complex difference= new Complex(0.0, 0.0, Notation.unify(c1.notation, c2.notation));
        difference.real = c1.real - c2.real;
        difference.imag = c1.imag - c2.imag;

        return difference;
    }

	/**
	 * Returns the natural exponent (base e) of x.
	 * @param input: complex number to be exped
	 */
    static Complex exp(Complex input) {
        Complex output = new Complex(0.0, 0.0, input.notation);
        
        // e^x * (cos y + i sin y). Example: exp(PI i) gives -1 with an imaginary residue of about
        // 1.2E-16.
        output.real = Math.exp(input.real)*Math.cos(input.imag);
        output.imag = Math.exp(input.real)*Math.sin(input.imag);
        
        return output;
    }

	/**
	 * Add two complex numbers and return the result.
	 * 
	 * @param c1: A complex number.
	 * @param c2: A complex number.
	 * 
	 * @return Addition result.
	 */
    static Complex add ( Complex c1, Complex c2 ) throws ErrorValueException
    {
        // Notation is unified first, so adding i text to j text gives #NUM!.
        Complex sum = new Complex(0.0, 0.0, Notation.unify(c1.notation, c2.notation));
        sum.real = c1.real + c2.real;
        sum.imag = c1.imag + c2.imag;

        return sum;
    }

	/**
	 * Returns the natural logarithm to base e of a complex number
	 * @param input: complex number to be logged
	 */
    static Complex log(Complex input) {
    	Complex output = new Complex(0.0, 0.0, input.notation);
    	
        // ln|z| + i*arg, with arg from atan2 in [-PI, PI]. Example: log(-1) = 0 + PI i. Zero input
        // gives a real part of -Infinity and an imag of 0, not an error value.
        output.real = Math.log(Math.sqrt(input.real * input.real + input.imag * input.imag));
        output.imag = Math.atan2(input.imag, input.real);
        
    	return output;
    }
    
	/**
	 * Returns the base 10 logarithm of a complex number
	 * @param input: complex number to be logged
	 */
    static Complex log10(Complex input) {
    	Complex output = new Complex(0.0, 0.0, input.notation);
    	
        output.real = Math.log(Math.sqrt(input.real * input.real + input.imag * input.imag));
        output.imag = Math.atan2(input.imag, input.real);
        // Dividing both parts by ln 10 changes the base. Example: 100 gives real 2.0 and imag 0.
        output.real = output.real/Math.log(10);
        output.imag = output.imag/Math.log(10);
        
    	return output;
    }

	/**
	 * Returns the base 2 logarithm of a complex number
	 * @param input: complex number to be logged
	 */
    static Complex log2(Complex input) {
    	Complex output = new Complex(0.0, 0.0, input.notation);
    	
        output.real = Math.log(Math.sqrt(input.real * input.real + input.imag * input.imag));
        output.imag = Math.atan2(input.imag, input.real);
        // Example: -8 gives real 3 and imag PI/ln 2 ≈ 4.532.
        output.real = output.real/Math.log(2);
        output.imag = output.imag/Math.log(2);
        
    	return output;
    }

	/**
	 * Returns the sine of a complex number z
	 * @param input: complex number to be calculated the sine
	 */
    static Complex sin(Complex input) {
        Complex output = new Complex(0.0, 0.0, input.notation);
        
        // Example: sin(i) = 0 + sinh(1) i ≈ 1.1752i.
        output.real = Math.sin(input.real) * Math.cosh(input.imag);
        output.imag = Math.cos(input.real) * Math.sinh(input.imag);
        
        return output;
    }

	/**
	 * Returns the square root of a complex number z.
	 * @param input: complex number to be calculated the square root
	 */
    static Complex sqrt(Complex input) {
    	// Principal root through the polar form. Example: 3+4i gives r = 25^0.25 ≈ 2.236 and half
    	// the angle, so about 2+1i.
    	return pow(input, 0.5);
    }

}
