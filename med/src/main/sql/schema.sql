-- Schema of the FoM IDM application on MariaDB: run as root, mariadb -uroot < schema.sql
-- fomidm: the web application's database; dbo: the student tables of the command-line tools.
DROP DATABASE IF EXISTS fomidm;
DROP DATABASE IF EXISTS dbo;
CREATE DATABASE fomidm;
CREATE DATABASE dbo;
CREATE USER IF NOT EXISTS 'fomidm'@'localhost' IDENTIFIED BY 'fomidm';
CREATE USER IF NOT EXISTS 'fomidm'@'%' IDENTIFIED BY 'fomidm';
GRANT ALL ON fomidm.* TO 'fomidm'@'localhost', 'fomidm'@'%';
GRANT ALL ON dbo.* TO 'fomidm'@'localhost', 'fomidm'@'%';

USE fomidm;

CREATE TABLE users (
	id INT AUTO_INCREMENT PRIMARY KEY,
	puid VARCHAR(20), cwl VARCHAR(50), studentno VARCHAR(20),
	firstname VARCHAR(100), lastname VARCHAR(100), faculty VARCHAR(100), site VARCHAR(20),
	gradclass VARCHAR(20), street VARCHAR(200), city VARCHAR(100), prov VARCHAR(50),
	postal VARCHAR(20), country VARCHAR(50), usertype VARCHAR(20)
);
-- GroupLookup reads the users under this name.
CREATE VIEW user AS SELECT * FROM users;

CREATE TABLE `groups` (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100)
);

CREATE TABLE user_group (
	userid INT NOT NULL,
	groupid INT NOT NULL,
	PRIMARY KEY (userid, groupid)
);

CREATE TABLE medicolusers (
	id INT AUTO_INCREMENT PRIMARY KEY,
	puid VARCHAR(20), cwl VARCHAR(50), firstname VARCHAR(100), lastname VARCHAR(100),
	site VARCHAR(20), year1 VARCHAR(1), year2 VARCHAR(1), year3 VARCHAR(1), year4 VARCHAR(1),
	common VARCHAR(1), position VARCHAR(100), department VARCHAR(100), phone VARCHAR(50),
	email VARCHAR(200), verified VARCHAR(1), lastvistaaccess DATETIME, tutor VARCHAR(1),
	instrole VARCHAR(50)
);

CREATE TABLE gen_person (
	personid INT AUTO_INCREMENT PRIMARY KEY,
	puid VARCHAR(20), cwl VARCHAR(50), firstname VARCHAR(100), lastname VARCHAR(100),
	middlename VARCHAR(100), lmsusername VARCHAR(50), activitydate DATETIME
);

CREATE TABLE mdup_user (
	personid INT PRIMARY KEY,
	site VARCHAR(20), year1 VARCHAR(1), year2 VARCHAR(1), year3 VARCHAR(1), year4 VARCHAR(1),
	common VARCHAR(1), position VARCHAR(100), department VARCHAR(100), phone VARCHAR(50),
	active VARCHAR(1)
);

CREATE TABLE mdup_student (
	personid INT PRIMARY KEY,
	site VARCHAR(20), studentno VARCHAR(20), gradyear VARCHAR(4), medyear VARCHAR(2),
	active VARCHAR(1), program VARCHAR(20), examcode VARCHAR(20), gender VARCHAR(1),
	phone VARCHAR(50), altphone VARCHAR(50), arsserialno VARCHAR(50), cpsid VARCHAR(50),
	alc VARCHAR(50), notes VARCHAR(1000)
);

CREATE TABLE gen_emailtype (
	emailtypeid INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(20)
);
INSERT INTO gen_emailtype (name) VALUES ('MDUPUSER'), ('MDUPSTUD'), ('MDUPSTUD2');

CREATE TABLE gen_email (
	emailid INT AUTO_INCREMENT PRIMARY KEY,
	personid INT, emailtypeid INT, emailaddress VARCHAR(200)
);

CREATE TABLE gen_applicationaccess (
	personid INT NOT NULL,
	application VARCHAR(20) NOT NULL,
	accesstype VARCHAR(2),
	PRIMARY KEY (personid, application)
);

CREATE TABLE dbo.MedicolStudents (
	StudentID VARCHAR(20) PRIMARY KEY,
	site VARCHAR(20), GradYear VARCHAR(4), Program VARCHAR(20), MedYear VARCHAR(2)
);

CREATE TABLE dbo.PBLStudents (
	StudentID VARCHAR(20) PRIMARY KEY,
	gradyear VARCHAR(4), site VARCHAR(20)
);
